/*
 * Composable lambda that calls showFixInfoList with the captured list supplier, selection test and
 * click callback. It passes the captured change flags, with the lowest bit set, through
 * updateChangedFlags and ignores the changedDefault argument it receives.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.audio.model.FixAudioInfo

class ListItemContent(
    private val itemsProvider: () -> List<FixAudioInfo>,
    private val isSelected: (Int) -> Boolean,
    private val onItemClick: (Int) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedDefault: Int) {
        showFixInfoList(itemsProvider, isSelected, onItemClick, composer, updateChangedFlags(changed or 0x1))
    }
}
