package com.google.android.gms.ads;

/**
 * Part of the Google Mobile Ads stand-in (play-services-ads-api is not served): why the ad
 * inspector closed or could not open.
 */
public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
