package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads entry point (play-services-ads-api is not served): it keeps
 * the request settings the app gives it; there is no ad server behind it.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
