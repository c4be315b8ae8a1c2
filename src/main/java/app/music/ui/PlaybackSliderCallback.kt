/*
 * Sends the float held inside the state's DravoVoPropertyData to onValueChange, reading it at the
 * time of the call.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData

class PlaybackSliderCallback(val floatState: MutableState<DravoVoPropertyData<Float>>, val onValueChange: (Float) -> Unit) : () -> Unit {
    override fun invoke() {
        onValueChange(floatState.value.value)
    }
}
