/*
 * Suspend handler taking a scope and a velocity that hides the scrollbar by clearing its
 * visibility state, whatever the velocity.
 */
package com.raldanor.musicplayer.ui.widget

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ScrollbarHideEffect(
    private val isVisible: MutableState<Boolean>,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        isVisible.value = false
    }
}
