/*
 * Ends a disposable effect in a fixed order. It first runs the given onDispose callback. It then
 * passes the stored observer to the lifecycle's c.
 */
package app.compose;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import kotlin.jvm.functions.Function0;

public final class DisposeHandle implements DisposableEffectResult {

    public final Function0 onDispose;
    public final Lifecycle lifecycle;
    public final LifecycleEventObserver observer;

    public DisposeHandle(final Function0 onDispose, final Lifecycle lifecycle, final LifecycleEventObserver observer) {

        this.onDispose = onDispose;
        this.lifecycle = lifecycle;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        onDispose.invoke();
        lifecycle.c(observer);
    }
}
