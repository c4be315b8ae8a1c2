/*
 * Holds the arguments for a GradientSlider and, when invoked during composition, draws that slider
 * with them unchanged. The init block copies each constructor parameter into a read-only field of
 * the same name, so an instance is a fixed snapshot of a single slider call.
 */
package app.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ProgressSliderContent(
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
) {
    val value: Float
    val valueRange: ClosedFloatingPointRange<Float>
    val modifier: Modifier
    val onValueChange: (Float) -> Unit
    val onValueChangeFinished: () -> Unit

    init {
        this.value = value
        this.valueRange = valueRange
        this.modifier = modifier
        this.onValueChange = onValueChange
        this.onValueChangeFinished = onValueChangeFinished
    }

    /**
     * The arguments are passed by position in the order they were declared.
     */
    @Composable
    operator fun invoke() {
        GradientSlider(
            value,
            valueRange,
            modifier,
            onValueChange,
            onValueChangeFinished
        )
    }
}
