package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads load error (play-services-ads-api is not served). */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
