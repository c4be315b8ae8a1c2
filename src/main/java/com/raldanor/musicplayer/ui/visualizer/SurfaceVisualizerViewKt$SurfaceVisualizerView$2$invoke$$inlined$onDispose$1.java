/*
 * Unhooks a lifecycle observer when the Compose disposable effect that created it ends, using the
 * lifecycle and observer handed in at construction.
 */
package com.raldanor.musicplayer.ui.visualizer;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class SurfaceVisualizerViewKt$SurfaceVisualizerView$2$invoke$$inlined$onDispose$1 implements DisposableEffectResult {

    public final Lifecycle $lifecycle$inlined;

    public final LifecycleEventObserver $observer$inlined;

    public SurfaceVisualizerViewKt$SurfaceVisualizerView$2$invoke$$inlined$onDispose$1(Lifecycle lifecycle, LifecycleEventObserver lifecycleEventObserver) {
        this.$lifecycle$inlined = lifecycle;
        this.$observer$inlined = lifecycleEventObserver;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // Without this removal the lifecycle would keep calling the observer after the effect
        // ends, so it could go on registering and unregistering visualizers.
        this.$lifecycle$inlined.removeObserver(this.$observer$inlined);
    }
}
