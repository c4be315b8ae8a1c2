/*
 * Builds events from a name or from an EventType's name, and each setter returns this same event.
 */
package com.kochava.tracker.events;

/**
 * Stand-in for the Kochava tracker's event (the Kochava SDK and its attribution server are not
 * served): the builder takes the values, and send() has no server to send them to.
 */
public final class Event implements EventApi {
    private final String eventName;

    private Event(String eventName) {
        this.eventName = eventName;
    }

    public static EventApi buildWithEventName(String eventName) {
        return new Event(eventName);
    }

    public static EventApi buildWithEventType(EventType eventType) {
        return new Event(eventType.getEventName());
    }

    /**
     * Key and value are discarded in this stub, so setters store nothing.
     */
    private EventApi put(String key, Object value) {
        return this;
    }

    @Override
    public EventApi setUserId(String userId) {
        return put("user_id", userId);
    }

    @Override
    public EventApi setPrice(double price) {
        return put("price", price);
    }

    @Override
    public EventApi setCurrency(String currency) {
        return put("currency", currency);
    }

    @Override
    public EventApi setAdType(String adType) {
        return put("ad_type", adType);
    }

    @Override
    public EventApi setAdPlacement(String adPlacement) {
        return put("ad_placement", adPlacement);
    }

    @Override
    public EventApi setAdNetworkName(String adNetworkName) {
        return put("ad_network_name", adNetworkName);
    }

    @Override
    public EventApi setAdMediationName(String adMediationName) {
        return put("ad_mediation_name", adMediationName);
    }

    @Override
    public EventApi setCustomStringValue(String key, String value) {
        return put(key, value);
    }

    @Override
    public void send() {
    }
}
