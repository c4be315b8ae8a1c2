/*
 * Receives analytics connector messages, logs each one at verbose level, and forwards named events
 * to one of two receivers. The receiver is chosen by the event's origin parameter.
 */
package app.analytics2;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class AnalyticsEventListener implements com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener {

    public com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver analyticsListener;

    public com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver crashlyticsListener;

    public final void a(int id, @Nullable Bundle extras) {
        String msg = String.format(Locale.US,
                "Analytics listener received message. ID: %d, Extras: %s", id, extras);
        // Level 2 is Log.VERBOSE, so the formatted message is logged only when verbose logging is
        // enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", msg, null);
        }
        // Messages with null extras are ignored after logging. Messages without a
        // "name" entry are dropped after logging.
        if (extras == null) {
            return;
        }
        String string = extras.getString("name");
        if (string != null) {
            Bundle bundle = extras.getBundle("params");
            // A missing "params" bundle becomes an empty one, so the receiver always gets a
            // non-null bundle.
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Events whose "_o" origin equals "clx" go to crashlyticsListener; any other origin,
            // including none, goes to analyticsListener.
            com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver eventSink = "clx".equals(bundle.getString("_o"))
                    ? this.crashlyticsListener
                    : this.analyticsListener;
            // An unset receiver drops the event without error.
            if (eventSink != null) {
                eventSink.onEvent(string, bundle);
            }
        }
    }
}
