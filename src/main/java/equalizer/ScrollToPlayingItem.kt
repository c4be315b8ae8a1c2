package equalizer

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

// Brings the currently selected effect into view, keeping a couple of items above it where possible
internal suspend fun scrollToPlayingItem(viewModel: EqualizerViewModel, listState: LazyListState) {
    viewModel.items.forEachIndexed { index, item ->
        if (viewModel.soundId.value == item.key && index >= 4) {
            // With 20 items, index 10 scrolls to 8; index 15 is in the last six, so it scrolls to
            // 15. Indices under 4 never scroll.
            if (index >= viewModel.items.size - 6) {
                delay(100); listState.scrollToItem(index)
            } else {
                delay(100); listState.scrollToItem(index - 2)
            }
        }
    }
}
