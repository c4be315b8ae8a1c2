package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads response info (play-services-ads-api is not served). */
public class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    /** The class of the mediation adapter that served the ad. */
    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
