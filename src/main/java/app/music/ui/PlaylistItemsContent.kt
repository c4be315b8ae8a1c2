/*
 * Composes one row of the music list. Ad entries go through the items ad composable with the
 * playlist ad layout. Other entries go through AudioItem with selection, playback and mark state.
 * The click, more-menu and source handlers are built per row from the same view model, actions and
 * navigator.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.ads.items
import kotlin.jvm.internal.Lambda
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class PlaylistItemsContent(
    private val viewModel: MusicListViewModel,
    private val scrollState: androidx.compose.foundation.lazy.LazyListState,
    private val actions: PlaylistSource,
    private val navigator: androidx.compose.ui.focus.FocusManager,
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var intValue = changed
        // Mark the index as changed or unchanged when the caller did not decide it
        if ((changed and 0x70) == 0) {
            intValue = changed or if (composer.changed(index)) 32 else 16
        }
        // 0x2d1 masks 1+16+64+128+512, and 144 is 16+128. Skipping therefore needs an unchanged
        // index (16) and bit 128 set, with bits 1, 64 and 512 clear. A changed index sets 32 and
        // forces the row to be composed again.
        if ((intValue and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The item is read at compose time, so index must still lie within the audioItems list
            // that supplied the row count.
            val item = viewModel.audioItems[index]
            if (item.isAd) {
                composer.K(-938575305)
                items(
                    null,
                    0,
                    0,
                    viewModel.adViewModel,
                    item,
                    com.raldanor.musicplayer.R.layout.layout_ad_playlist,
                    0.0f,
                    0,
                    false,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    composer,
                    229376,
                    0,
                    32711
                )
                composer.E()
            } else {
                composer.K(-938300893)
                // A row is selected only when the current playback belongs to this list and its
                // currentIndex equals this row. For example, currentIndex 4 marks only row 4, and
                // no row is marked when containsCurrent is false.
                val selected = viewModel.currentPlayback.containsCurrent &&
                    viewModel.currentPlayback.currentIndex == index
                val isPlaying = viewModel.currentPlayback.isPlaying
                val isMarked = item.audioInfo.isMarked
                // The three handler objects passed below are created anew each time this row is
                // composed.
                AudioItem(
                    item,
                    selected,
                    isPlaying,
                    isMarked,
                    scrollState,
                    actions,
                    SongMoreClickAction(viewModel, item, actions),
                    PlaylistSourceListener(actions, viewModel),
                    SongClickAction(navigator, viewModel, index, actions),
                    composer,
                    8,
                    0
                )
                composer.E()
            }
        }
    }
}
