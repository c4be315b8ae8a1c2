/*
 * Toggles the LUFS setting, but only when the kernel feature is installed. Otherwise it runs
 * notInstalled and leaves both the state and the preference untouched.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.config.PlayerConfig
import dorrerix.DynamicFeatureManager
import app.music.MusicPreferences
import app.player.AudioPlayerManager

class ToggleLufsAction(
    val state: MutableState<Boolean>,
    val notInstalled: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val installed = DynamicFeatureManager.isKernelInstalled()
        if (!installed) {
            notInstalled()
            return
        }

        // The state flips before anything reads it, so the preference and the player both receive
        // the new value.
        state.value = !state.value
        val enabled = state.value
        val audioPlayerManager = AudioPlayerManager.getInstance()
        MusicPreferences.volumeUnite = enabled
        val playbackHelper = audioPlayerManager.handler
        // The preference is always saved. The live player is updated only when the config's
        // volumeUniteSwitch is on.
        if (PlayerConfig().volumeUniteSwitch.value) {
            // The player's handler may be null, in which case nothing is applied to playback.
            val core = playbackHelper.player.handler
            core?.setLufsEnable(enabled)
        }
    }
}
