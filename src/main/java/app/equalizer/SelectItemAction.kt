/*
 * Click handler for one preset that sends the view model a MusicEqualizerTypeChange carrying
 * either that preset's key or an empty key, with false as the second argument.
 */
package app.equalizer

import androidx.compose.runtime.MutableState
import app.preset.AppAudioPresetInfo

class SelectItemAction(
    private val state: EqualizerViewModel,
    private val item: AppAudioPresetInfo,
    private val selectedKey: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Tapping the selected preset again clears the selection
        val key = if (selectedKey.value == item.key) "" else item.key
        state.onAction(EqualizerChange.MusicEqualizerTypeChange(key, false))
    }
}
