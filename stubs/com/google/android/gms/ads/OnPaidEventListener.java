package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads paid-event callback (play-services-ads-api is not served). */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
