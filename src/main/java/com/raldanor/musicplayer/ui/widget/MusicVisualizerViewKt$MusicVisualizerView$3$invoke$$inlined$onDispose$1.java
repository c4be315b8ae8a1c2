/*
 * Removes a lifecycle observer from its lifecycle when the owning Compose disposable effect is
 * disposed, pairing the registration with a matching cleanup.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public final class MusicVisualizerViewKt$MusicVisualizerView$3$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final Lifecycle $lifecycle$inlined;
    public final LifecycleEventObserver $observer$inlined;

    public MusicVisualizerViewKt$MusicVisualizerView$3$invoke$$inlined$onDispose$1(Lifecycle lifecycle, LifecycleEventObserver lifecycleEventObserver) {
        this.$lifecycle$inlined = lifecycle;
        this.$observer$inlined = lifecycleEventObserver;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // Without this removal the lifecycle would keep calling the observer after the effect
        // ends.
        this.$lifecycle$inlined.removeObserver(this.$observer$inlined);
    }
}
