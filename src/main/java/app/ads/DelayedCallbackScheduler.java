/*
 * Lets code queue a Kotlin callback now or after a delay given in milliseconds.
 */
package app.ads;

import kotlin.jvm.functions.Function0;

public interface DelayedCallbackScheduler {
    void post(Function0<kotlin.Unit> callback);

    void postDelayed(long delayMs, Function0<kotlin.Unit> callback);
}
