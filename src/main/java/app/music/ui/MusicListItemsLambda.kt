package app.music.ui

import androidx.compose.runtime.Composer

internal class MusicListItemsLambda(
    private val viewModel: MusicBatchOperationViewModel,
) : (d0.c_2, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: d0.c_2,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed: Int = changed
        if ((changed and 0x70) == 0) {
            changed = changed or (if (composer.changed(index)) 0x20 else 0x10)
        }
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
