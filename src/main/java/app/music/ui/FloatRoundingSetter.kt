/*
 * Slider setter that stores the speed, rounded to two decimals, in the playback config and keeps
 * its other fields.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import java.math.BigDecimal
import java.math.RoundingMode
import playback.PlaybackConfig

class FloatRoundingSetter(val allTracks: MutableState<PlaybackConfig>) : (Float) -> Unit {

    override fun invoke(value: Float) {
        // The value is rounded HALF_UP through BigDecimal, so 1.257 is stored as 1.26.
        allTracks.value = allTracks.value.copy(speed = BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat())
    }

}
