/*
 * Flips the shared boolean state and writes the new value to
 * MusicPreferences.autoEnterImmersivePage.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.music.MusicPreferences

class ToggleAutoEnterImmersiveAction(
    val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The state changes first, so the preference stores the value after the flip.
        state.value = !state.value
        MusicPreferences.autoEnterImmersivePage = state.value
    }
}
