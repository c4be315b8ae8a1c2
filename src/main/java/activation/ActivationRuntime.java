/*
 * Process-wide static holder for the application context, attribution settings and an
 * initialization flag.
 */
package activation;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("StaticFieldLeak")
public final class ActivationRuntime {
    public static Context appContext;
    public static AttributionConfig config;
    public static boolean initialized = false;
}
