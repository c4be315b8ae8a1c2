/*
 * Wraps a lifecycle and its observer as a Compose DisposableEffect result, so that leaving the
 * effect removes the observer from the lifecycle.
 */
package com.raldanor.musicplayer.ui.personalise

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * @Package:        com.raldanor.musicplayer.ui.personalise
 * @ClassName:      LifecycleObserverDisposable
 */
class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
