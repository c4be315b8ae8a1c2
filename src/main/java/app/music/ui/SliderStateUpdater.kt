/*
 * Reads the slider state through readValue and passes its speed to onValueChange on each call.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData

class SliderStateUpdater(

    private val sliderState: MutableState<DravoVoPropertyData>,
    private val onValueChange: (Float) -> Unit

) : () -> Unit {
    override fun invoke() = readValue(sliderState).let { e ->
        onValueChange(e.speed)
    }
}
