/*
 * An effect result whose dispose runs the ondispose callback first and then removes the observer
 * from the given lifecycle.
 */
package com.raldanor.base

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleEffectDisposer(
    val ondispose: () -> Unit,
    val lifeCycle: Lifecycle,
    val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        ondispose()
        lifeCycle.removeObserver(observer)
    }
}
