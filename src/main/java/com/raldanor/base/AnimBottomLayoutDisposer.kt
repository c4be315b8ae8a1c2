/*
 * An effect result whose dispose resets the held offset state's drag offset to 0f.
 */
package com.raldanor.base

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AnimBottomLayoutDisposer(private val offsetYDelegate: MutableState<Float>) :
    DisposableEffectResult {
    override fun dispose() {
        offsetYDelegate.setDragOffset(0f)
    }
}
