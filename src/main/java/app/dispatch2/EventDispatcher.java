/*
 * Receives events through EventListener and hands each one to the injected executor as a task
 * built from this dispatcher, the callback, the source and the request, so onEvent returns without
 * doing the work itself. The queue, transport, codec and session state given at construction stay
 * in public final fields that the task can read through the dispatcher.
 */
package app.dispatch2;

import backends.EventQueue;

import com.applovin.impl.na_2;

import events.EventSource;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import persistence.EventCodec;

import runtime.DispatchLogger;
import runtime.EventCallback;
import runtime.EventRequest;

import app.media5.EventTransport;

import synchronization.SessionState;

public final class EventDispatcher implements EventListener {
    /**
     * The logger is named after DispatchLogger, not after this class.
     */
    public static final Logger logger = Logger.getLogger(DispatchLogger.class.getName());
    public final Executor executor;
    public final EventQueue eventQueue;
    public final EventTransport sink;
    public final EventCodec clock;
    public final SessionState sessionState;

    public EventDispatcher(final Executor executor, final EventQueue backend, final EventTransport sink, final EventCodec clock, final SessionState sessionState) {
        this.executor = executor;
        this.eventQueue = backend;
        this.sink = sink;
        this.clock = clock;
        this.sessionState = sessionState;
    }

    @Override
    public final void onEvent(final EventSource eventSource, final EventRequest eventRequest, final EventCallback dispatchCallback) {
        this.executor.execute(new na_2(this, dispatchCallback, eventSource, eventRequest, 4));
    }
}
