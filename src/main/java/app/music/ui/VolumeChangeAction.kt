/*
 * Stores scaleValue(v, 16) in the volume state, then reports 16 to onVolumeChange.
 */
package app.music.ui

import androidx.compose.runtime.MutableState

class VolumeChangeAction(val volumeState: MutableState<Float>, val onVolumeChange: (Int) -> Unit, val v: Float) : () -> Unit {
    override fun invoke() {
        volumeState.value = scaleValue(v, 16)
        onVolumeChange(16)
    }
}
