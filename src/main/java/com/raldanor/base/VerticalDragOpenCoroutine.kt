/*
 * Callable that sets the held Boolean state to true each time it runs.
 */
package com.raldanor.base

import androidx.compose.runtime.MutableState

class VerticalDragOpenCoroutine(private val state: MutableState<Boolean>) {
    operator fun invoke() {
        state.value = true
    }
}
