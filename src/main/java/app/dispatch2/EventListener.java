/*
 * A single callback that takes an event's source, its request and a callback; EventDispatcher
 * implements it.
 */
package app.dispatch2;

import events.EventSource;
import runtime.EventCallback;
import runtime.EventRequest;

public interface EventListener {

    void onEvent(EventSource source, EventRequest eventRequest, EventCallback eventCallback);
}
