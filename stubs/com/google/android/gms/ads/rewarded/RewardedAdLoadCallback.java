package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads rewarded load callback (play-services-ads-api is not served). */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
