/*
 * On each call, reads the slider state's value through readValue and passes its height field to
 * onValueChange.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData

class SliderValueCallback(
    private val sliderState: MutableState<DravoVoPropertyData>,
    private val onValueChange: (Float) -> Unit
) : () -> Unit {
    override fun invoke() {
        val it = sliderState.readValue().height
        onValueChange(it)
    }
}
