/*
 * An effect result whose dispose resets the held offset state's animation progress to 0f.
 */
package com.raldanor.base

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AnimBottomDialogDisposer(private val offsetYDelegate: MutableState<Float>) :
    DisposableEffectResult {
    override fun dispose() {
        offsetYDelegate.setAnimProgress(0f)
    }
}
