package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.DataUseConsent;

/**
 * Stand-in for the Chartboost SDK's entry point (the Chartboost SDK is not served): there is no
 * SDK to hand the privacy signals to.
 */
public class Chartboost {
    public static void addDataUseConsent(Context context, DataUseConsent consent) {
    }
}
