/*
 * Sets the slider to computeOffset of the default value with 14, then passes 14 to onSelect.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class ResetSliderAction(
    val sliderState: MutableState<Float>,
    val onSelect: Function1<Int, Unit>,
    val defaultValue: Float
) :
    Function0<Unit> {
    override fun invoke() {
        sliderState.value = computeOffset(defaultValue, 14)
        onSelect.invoke(14)
    }
}
