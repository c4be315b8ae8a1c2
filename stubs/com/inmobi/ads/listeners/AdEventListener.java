package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.Map;

/**
 * Stand-in for the InMobi SDK's ad callbacks (InMobi 10 is not served by the registry): each does
 * nothing unless the app overrides it.
 */
public abstract class AdEventListener<T> {
    public void onAdLoadSucceeded(T ad, AdMetaInfo info) {
    }

    public void onAdLoadFailed(T ad, InMobiAdRequestStatus status) {
    }

    public void onAdClicked(T ad, Map<Object, Object> params) {
    }

    public void onAdImpression(T ad) {
    }
}
