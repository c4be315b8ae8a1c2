package analytics;

import app.ads.loader.ReportEvent;

/** Builds one analytics event of the player (name, then key/value pairs) and sends it. */
public final class EventBuilder {
    public final ReportEvent event;

    public EventBuilder(String action) {
        this.event = new ReportEvent(action);
    }

    public static EventBuilder event(String action) {
        return new EventBuilder(action);
    }

    public EventBuilder put(String key, String value) {
        event.putParam(key, value);
        return this;
    }

    public void send() {
        event.send(event.getPriority());
    }
}
