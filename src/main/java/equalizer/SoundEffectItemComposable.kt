/*
 * Wraps a preset as a Compose function object; invoking it renders EffectDetailContent, passing
 * changed flags with bit 1 set.
 */
package equalizer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.preset.AppAudioPresetInfo

class SoundEffectItemComposable(
    val item: AppAudioPresetInfo,
    val changed: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        EffectDetailContent(item, p1, updateChangedFlags(changed or 1))
    }

}
