/*
 * Fills a lazy list with one row per playlist. All rows share a single PlaylistItemContent built
 * from the list, view model, title, callbacks and ids.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListScope
import app.music.ui.AddToPlaylistViewModel
import com.raldanor.ta.database.entity.Playlist

class PlaylistLazyList(
    private val playlists: androidx.compose.runtime.snapshots.SnapshotStateList<Playlist>,
    private val viewModel: AddToPlaylistViewModel,
    private val title: String,
    private val onPlay: () -> Unit,
    private val onDelete: () -> Unit,
    private val ids: Array<String>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val itemContent = PlaylistItemContent(
            playlists,
            viewModel,
            title,
            onPlay,
            onDelete,
            ids
        )
        // The row count is read when invoke runs, and each row passes its item scope and index to
        // the shared content.
        scope.items(
            count = playlists.size,
            itemContent = { index -> itemContent(this, index) }
        )
    }
}
