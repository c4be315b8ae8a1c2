/*
 * Captures the arguments of one SoundEffectItem call so Compose can rerun that item by itself as a
 * (Composer, Int) lambda.
 */
package equalizer

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.preset.AppAudioPresetInfo

internal class SliderContentLambda(
    private val index: Int,
    private val item: AppAudioPresetInfo,
    private val title: String,
    private val selected: Boolean,
    private val onClick: (AppAudioPresetInfo) -> Unit,
    private val onLongClick: (AppAudioPresetInfo) -> Unit,
    private val flags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is never read; the stored flags get their lowest bit set and then
        // go through updateChangedFlags.
        SoundEffectItem(
            index,
            item,
            title,
            selected,
            onClick,
            onLongClick,
            composer,
            updateChangedFlags(flags or 0x1)
        )
    }
}
