/*
 * Slider callback that stores each new value in the float state and sets the shared boolean state
 * to true, so both update together.
 */
package app.ui.mine

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class SliderChangeHandler(
    private val sliderState: MutableFloatState,
    private val enabledState: MutableState<Boolean>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        this.sliderState.floatValue = value
        this.enabledState.value = true
    }
}
