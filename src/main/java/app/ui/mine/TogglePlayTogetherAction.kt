/*
 * Flips the flag state and copies its new value into MusicPreferences.playTogetherWithOtherApp, so
 * both hold the same value.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.music.MusicPreferences

class TogglePlayTogetherAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = !flagState.value
        MusicPreferences.playTogetherWithOtherApp = flagState.value
    }
}
