package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads reward callback (play-services-ads-api is not served). */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
