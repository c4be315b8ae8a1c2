/*
 * Restart lambda that redraws one list row by calling videoItem with the captured values. The
 * incoming changed argument is ignored, and the stored flags are reused.
 */
package app.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.music.ui.UIAudioInfo

class ListItemContent(
    private val item: UIAudioInfo,
    private val index: Int,
    private val selected: Boolean,
    private val onSelect: (Int) -> Unit,
    private val flags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        videoItem(item, index, selected, onSelect, composer, updateChangedFlags(flags or 1))
    }

}
