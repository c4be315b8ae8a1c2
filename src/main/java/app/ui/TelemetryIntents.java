package app.ui;

import android.content.Intent;

import com.inmobi.media.X6;

public final class TelemetryIntents {

    /**
     * Reads the "lpTelemetryControlInfo" parcelable extra as an X6 from the Intent.
     */
    public static Object getTelemetryControlInfo(Intent intent) {
        // This typed overload of getParcelableExtra is only available from API 33.
        return intent.getParcelableExtra("lpTelemetryControlInfo", X6.class);
    }
}
