package com.kochava.tracker.events;

/**
 * Stand-in for the Kochava tracker's standard event types (the Kochava SDK is not served by the
 * registry). Only the type the app sends is listed.
 */
public enum EventType {
    AD_VIEW("Ad View");

    private final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
