package com.google.android.gms.ads;

/**
 * Part of the Google Mobile Ads stand-in (play-services-ads-api is not served): told when the ad
 * inspector closes, with the error that closed it, or null.
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
