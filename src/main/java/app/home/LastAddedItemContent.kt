/*
 * Lazy-list item content that renders the entry at the given index. It wires the entry's click to
 * a LastAddedOpener built for that same index and list.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.music.ui.UIAudioInfo as DorreRixData

private class LastAddedItemContent(
	private val list: MutableItemList<DorreRixData>,
	private val viewModel: RecommendViewModel
) : @Composable (LazyItemScope, Int, Composer, Int) -> Unit {
	override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
		var dirty = changed
		// When the caller gave no change info for index, the composer is asked, and bit 32
		// (changed) or 16 (same) is set.
		if ((dirty and 0x70) == 0) {
			dirty = dirty or (if (composer.changed(index)) 32 else 16)
		}
		// The item is skipped only when index is known unchanged and the composer allows skipping.
		if ((dirty and 0x2d1) == 144 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
			videoListItem(
				list[index],
				index,
				LastAddedOpener(viewModel, index, list),
				composer,
				dirty and 0x70 or 8
			)
		}
	}
}
