package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads view-ad callbacks (play-services-ads-api is not served). */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
