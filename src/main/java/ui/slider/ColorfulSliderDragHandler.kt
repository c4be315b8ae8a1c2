/*
 * Applies one drag delta to a shared offset state, maps the clamped offset onto the given range,
 * and reports the mapped value and a position to the callback currently held in onChangeState. The
 * bounds and the position's second coordinate sit in Ref.FloatRef boxes and are read on every
 * call, so updates to them apply from the next drag step.
 */
package ui.slider

import androidx.appcompat.widget.l_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class ColorfulSliderDragHandler(
    private val offsetRef: MutableState<Float>,
    private val velocityRef: MutableState<Float>,
    private val minRef: Ref.FloatRef,
    private val maxRef: Ref.FloatRef,
    private val onChangeState: State<(Float, Offset) -> Unit>,
    private val fractionRef: Ref.FloatRef,
    private val range: ClosedFloatingPointRange<Float>,
) : (Float) -> Unit {
    override fun invoke(p1: Float) {
        val newOffset = offsetRef.value + p1
        // Any pending amount in velocityRef is folded into the offset once and then zeroed, so the
        // next call adds only its own delta.
        offsetRef.value = newOffset + velocityRef.value
        velocityRef.value = 0f
        val min = minRef.element
        val max = maxRef.element
        val value = offsetRef.value
        // Clamping keeps the mapped value inside the range even when the stored offset has been
        // dragged past a bound.
        val normalized = value.coerceIn(minimumValue = min, maximumValue = max)
        val t = l_2.o(minRef.element, maxRef.element, normalized)
        // Blend between the range bounds by the fraction t.
        val result = t * range.endInclusive + (1 - t) * range.start
        val minRef2 = offsetRef.value.coerceIn(minimumValue = minRef.element, maximumValue = maxRef.element)
        // The position pairs the clamped offset with the current fractionRef value.
        val offset = Offset(minRef2, fractionRef.element)
        onChangeState.value.invoke(result, offset)
    }
}
