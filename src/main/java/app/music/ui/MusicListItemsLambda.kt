/*
 * Draws one row of viewModel.items at the given index with showSongItem, marked selected only in
 * selection mode when selectedIndex equals that index.
 */
package app.music.ui

import androidx.compose.runtime.Composer

internal class MusicListItemsLambda(
    private val viewModel: MusicBatchOperationViewModel,
) : (androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed: Int = changed
        // When no bits in 0x70 are set yet, 0x20 is added if composer.changed(index) is true and
        // 0x10 otherwise.
        if ((changed and 0x70) == 0) {
            changed = changed or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // Example: changed 0x80 with an unchanged index becomes 0x90, and 0x90 and 0x2d1 gives
        // 0x90, so if composer.j() is true, composer.B() is called and no row is drawn.
        if ((changed and 0x2d1) == 0x90 && composer.j()) {
            composer.B()
            return
        }
        showSongItem(
            viewModel.items[index],
            viewModel,
            viewModel.uiState.isSelectionMode && viewModel.uiState.selectedIndex == index,
            composer,
            0x48,
        )
    }
}
