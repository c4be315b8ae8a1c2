/*
 * Maps a raw value into the range by passing it to SliderContent.lerpValue with the two bound
 * boxes.
 */
package ui.slider

import kotlin.jvm.internal.Ref

internal class IconSliderScaleMapper(
    private val range: ClosedFloatingPointRange<Float>,
    private val start: Ref.FloatRef,
    private val end: Ref.FloatRef
) : (Float) -> Float {
    override fun invoke(p1: Float): Float {
        val result = SliderContent.lerpValue(p1, start, end, range)
        return result
    }
}
