package com.chartboost.sdk.privacy.model;

/**
 * Stand-in for a Chartboost privacy signal (the Chartboost SDK is not served).
 */
public abstract class DataUseConsent {
}
