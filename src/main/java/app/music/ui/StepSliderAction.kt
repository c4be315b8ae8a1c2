/*
 * Invoking sets the slider state to computeOffset(baseValue, 20) and then reports 20 to
 * onValueChange.
 */
package app.music.ui

class StepSliderAction(val sliderValue: androidx.compose.runtime.MutableState<Float>, val onValueChange: (Int) -> Unit, val baseValue: Float) : () -> Unit {

    override fun invoke() {
        val offset = computeOffset(baseValue, 20)
        sliderValue.value = offset
        onValueChange.invoke(20)
    }
}
