package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads interstitial load callback (play-services-ads-api is not served). */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
