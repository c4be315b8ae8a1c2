/*
 * Sound-effect events: selecting an item by name, or applying a clicked preset, each with its
 * origin.
 */
package equalizer

import app.preset.AppAudioPresetInfo

sealed class SoundEffectChange {

    data class SoundEffectItemChange(val selectName: String, val from: String) : SoundEffectChange()

    data class SoundEffectItemClickApply(val item: AppAudioPresetInfo, val from: String) : SoundEffectChange()
}
