/*
 * Sets the visible state to true and moves the offset state straight to targetOffset, with no
 * animation steps.
 */
package app.compose

import androidx.compose.runtime.MutableState

fun AnimBottomLayoutEffect(
    targetOffset: Float,
    visible: MutableState<Boolean>,
    offset: MutableState<Float>
): Unit {
    val shape = dialogShape
    val shown = true
    visible.value = shown
    offset.value = targetOffset
    return
}
