package com.chartboost.sdk.privacy.model;

/**
 * Stand-in for Chartboost's COPPA signal (the Chartboost SDK is not served): whether the audience
 * is children.
 */
public class COPPA extends DataUseConsent {
    public COPPA(boolean isChildDirected) {
    }
}
