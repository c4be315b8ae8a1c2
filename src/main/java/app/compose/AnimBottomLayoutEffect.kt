package app.compose

import androidx.compose.runtime.r1_2

/**
 * Always sets visible to true and offset to targetOffset.
 */
fun AnimBottomLayoutEffect(
    targetOffset: Float,
    visible: r1_2<Boolean>,
    offset: r1_2<Float>
): Unit {
    val shape = dialogShape
    val shown = true
    visible.value = shown
    offset.value = targetOffset
    return
}
