/*
 * Forwards an item to the view model as a sound-effect apply action tagged "sound_effect".
 */
package equalizer

import app.preset.AppAudioPresetInfo

internal class SoundEffectClickHandler(private val viewModel: EqualizerViewModel) : Function1<AppAudioPresetInfo, Unit> {
    override fun invoke(item: AppAudioPresetInfo) {
        viewModel.onAction(SoundEffectChange.SoundEffectItemClickApply(item, "sound_effect"))
    }
}
