/*
 * Applies a drag delta to a shared offset, clamps it to the current bounds, maps it onto the range
 * and sends the value and a position to the callback currently held in onChangeState. The bounds
 * live in Ref.FloatRef boxes and are read on each call.
 */
package ui.slider

import androidx.appcompat.widget.l_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class SliderDragHandler(
    private val offsetRef: MutableState<Float>,
    private val velocityRef: MutableState<Float>,
    private val minRef: Ref.FloatRef,
    private val maxRef: Ref.FloatRef,
    private val onChangeState: State<(Float, Offset) -> Unit>,
    private val fractionRef: Ref.FloatRef,
    private val range: ClosedFloatingPointRange<Float>,
) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        val newOffset = offsetRef.value + delta
        // The pending velocityRef amount is added once and then reset to zero, so it is not
        // applied again on the next delta.
        offsetRef.value = newOffset + velocityRef.value
        velocityRef.value = 0f
        // A bound of 0..200 turns an offset of 250 into 200 before mapping.
        val clamped = offsetRef.value.coerceIn(minRef.element, maxRef.element)
        val t = l_2.o(minRef.element, maxRef.element, clamped)
        // Blend between the range bounds by the fraction t.
        val result = t * range.endInclusive + (1 - t) * range.start
        val offsetVal = offsetRef.value.coerceIn(minRef.element, maxRef.element)
        // The position's second coordinate comes from fractionRef at call time.
        val offset = Offset(offsetVal, fractionRef.element)
        onChangeState.value.invoke(result, offset)
    }
}
