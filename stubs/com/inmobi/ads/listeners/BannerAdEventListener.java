package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiBanner;

/**
 * Stand-in for the InMobi SDK's banner callbacks (InMobi 10 is not served by the registry).
 */
public abstract class BannerAdEventListener extends AdEventListener<InMobiBanner> {
    public void onAdDisplayed(InMobiBanner ad) {
    }

    public void onAdDismissed(InMobiBanner ad) {
    }
}
