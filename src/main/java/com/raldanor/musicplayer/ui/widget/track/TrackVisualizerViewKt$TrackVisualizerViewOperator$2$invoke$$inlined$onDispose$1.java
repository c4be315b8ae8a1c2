package com.raldanor.musicplayer.ui.widget.track;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Returned from a disposable effect, so the lifecycle observer is detached when the effect leaves
 * composition or its keys change.
 */
public final class TrackVisualizerViewKt$TrackVisualizerViewOperator$2$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final Lifecycle $lifecycle$inlined;
    public final LifecycleEventObserver $observer$inlined;

    public TrackVisualizerViewKt$TrackVisualizerViewOperator$2$invoke$$inlined$onDispose$1(Lifecycle lifecycle, LifecycleEventObserver lifecycleEventObserver) {
        this.$lifecycle$inlined = lifecycle;
        this.$observer$inlined = lifecycleEventObserver;
    }

    @Override
    public void dispose() {
        this.$lifecycle$inlined.removeObserver(this.$observer$inlined);
        // Leaving composition while resumed brings no ON_PAUSE, so the observer gets it here and the
        // view model leaves the service's listeners; composed again, a fresh observer's ON_RESUME
        // adds it back.
        if (this.$lifecycle$inlined.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            this.$observer$inlined.onStateChanged(() -> this.$lifecycle$inlined, Lifecycle.Event.ON_PAUSE);
        }
    }
}
