package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

/**
 * Stand-in for the InMobi SDK's interstitial (InMobi 10 is not served by the registry): a load
 * answers with no fill, so the ad is never ready and never shows.
 */
public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        NoFill.post(() -> listener.onAdLoadFailed(this, NoFill.status()));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
