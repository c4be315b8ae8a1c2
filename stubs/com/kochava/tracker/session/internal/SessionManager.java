package com.kochava.tracker.session.internal;

import java.util.List;

/**
 * Stand-in for the Kochava tracker's session manager (the Kochava SDK and its attribution server are not
 * served): the app's merged runnable (app.ui2.BackgroundTask, task 0) hands it the session callbacks to
 * notify; with no tracker running there are no session state changes to tell them of.
 */
public final class SessionManager {
    private SessionManager() {
    }

    public static void b(List<?> sessions, boolean foreground) {
    }
}
