package com.kochava.tracker.events;

/**
 * Stand-in for the Kochava tracker's event builder (the Kochava SDK is not served by the registry):
 * the setters the app calls, and send().
 */
public interface EventApi {
    EventApi setUserId(String userId);

    EventApi setPrice(double price);

    EventApi setCurrency(String currency);

    EventApi setAdType(String adType);

    EventApi setAdPlacement(String adPlacement);

    EventApi setAdNetworkName(String adNetworkName);

    EventApi setAdMediationName(String adMediationName);

    EventApi setCustomStringValue(String key, String value);

    void send();
}
