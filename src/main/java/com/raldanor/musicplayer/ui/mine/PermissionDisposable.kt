/*
 * Unregisters a lifecycle observer when a Compose disposable effect ends, so it stops receiving
 * events after leaving composition.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class PermissionDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
