/*
 * Draws one row of a lazy list as an OptionItem that shows items[index]. The row is marked
 * selected while the view model's intEvents contains that index, and a click toggles it through
 * ToggleSelectionAction.
 */
package app.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class ShareTabItemContent(
    val items: List<String>,
    val viewModel: ShareLyricsViewModel
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var currentFlags = flags
        // Where the caller has not yet recorded the scope's state, it gets 4 if the composer saw
        // it change and 2 otherwise. The index gets 32 or 16 the same way.
        if ((flags and 6) == 0) {
            currentFlags = flags or (if (composer.changed(scope)) 4 else 2)
        }
        if ((flags and 0x30) == 0) {
            currentFlags = currentFlags or (if (composer.changed(index)) 32 else 16)
        }
        // If neither the scope nor the index changed and the composer allows skipping, the
        // previous output is kept.
        if ((currentFlags and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // index must lie within items, or this throws.
            val itemText = items[index]
            composer.startReplaceableGroup(1800387422)
            val isSelected = viewModel.intEvents.contains(index)
            val action = ToggleSelectionAction(viewModel, index)
            val itemFlags = (currentFlags and 0x70) or (currentFlags and 0xe)
            OptionItem(itemText, isSelected, action, composer, (itemFlags shr 6) and 0xe)
            composer.endReplaceableGroup()
        }
    }
}
