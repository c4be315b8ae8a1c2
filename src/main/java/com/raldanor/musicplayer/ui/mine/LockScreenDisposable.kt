/*
 * Returned from a Compose DisposableEffect, it removes the given observer from its lifecycle when
 * the effect is disposed.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LockScreenDisposable constructor(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
