package analytics;

import app.ads.loader.ReportEvent;

/** Builds one analytics event of the player (name, then key/value pairs) and sends it. */
public final class EventBuilder {
    public final ReportEvent event;
    /** The event's parameters, for adding many at once. */
    public final java.util.Map<String, String> ref;
    /** The same parameters, under the name some events use. */
    public final java.util.Map<String, String> params;

    public EventBuilder(String action) {
        this.event = new ReportEvent(action);
        this.ref = event.getParams().getParams();
        this.params = ref;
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
