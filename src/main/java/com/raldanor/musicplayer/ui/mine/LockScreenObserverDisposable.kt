/*
 * Returned from a Compose DisposableEffect so that, when the effect leaves composition or
 * restarts, its observer is removed from the lifecycle.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LockScreenObserverDisposable(
    private val lifecycle: Lifecycle, private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
