package app.compose;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.n_2;
import androidx.lifecycle.s_2;

import kotlin.jvm.functions.Function0;

public final class DisposeHandle implements DisposableEffectResult {

    public final Function0 onDispose;
    public final n_2 lifecycle;
    public final s_2 observer;

    public DisposeHandle(final Function0 onDispose, final n_2 lifecycle, final s_2 observer) {

        this.onDispose = onDispose;
        this.lifecycle = lifecycle;
        this.observer = observer;
    }

    /**
     * onDispose runs first. If it throws, lifecycle.c(observer) is never reached.
     */
    @Override
    public void dispose() {
        onDispose.invoke();
        lifecycle.c(observer);
    }
}
