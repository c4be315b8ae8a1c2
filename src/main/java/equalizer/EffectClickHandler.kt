/*
 * Turns a preset click into the view model's apply action, tagged with the "effect_detail" source.
 */
package equalizer

import app.preset.AppAudioPresetInfo

/**
 * 音效项点击 ViewModel 转发器
 */
class EffectClickHandler(val viewModel: EqualizerViewModel) : (AppAudioPresetInfo) -> Unit {
    override fun invoke(it: AppAudioPresetInfo) {

        viewModel.onAction(SoundEffectChange.SoundEffectItemClickApply(it, "effect_detail"))

    }
}
