/*
 * Compose DisposableEffect cleanup that detaches a lifecycle observer when the effect leaves
 * composition or its keys change.
 */
package com.raldanor.musicplayer.ui.music;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * A [DisposableEffectResult] that removes an observer on disposal.
 */
public final class MusicBatchOperationPageKt$MusicBatchItem$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final Lifecycle $lifecycle$inlined;
    public final LifecycleEventObserver $observer$inlined;
    
    public MusicBatchOperationPageKt$MusicBatchItem$1$invoke$$inlined$onDispose$1(Lifecycle lifecycle, LifecycleEventObserver observer) {
        this.$lifecycle$inlined = lifecycle;
        this.$observer$inlined = observer;
    }

    @Override
    public void dispose() {
        // Removing the observer here stops the lifecycle from holding it and calling it after the
        // item is gone.
        this.$lifecycle$inlined.removeObserver(this.$observer$inlined);
    }
}
