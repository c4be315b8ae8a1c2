/*
 * Turns a raw value into a value in the given range by passing it, the two bound boxes and the
 * range to SliderBoxContent.interpolateBetween.
 */
package ui.slider

import kotlin.jvm.internal.Ref

internal class ColorfulSliderScaleMapper(
    private val range: ClosedFloatingPointRange<Float>,
    private val minRef: Ref.FloatRef,
    private val maxRef: Ref.FloatRef
) : (Float) -> Float {
    override fun invoke(p1: Float): Float {
        val result = SliderBoxContent.interpolateBetween(
            p1,
            minRef,
            maxRef,
            range
        )
        return result
    }
}
