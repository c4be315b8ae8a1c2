/*
 * Renders one row of a lazy playlist list: the row at an index gets its playlist, a last-row flag
 * and a click handler built from the shared callbacks, labels and title.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.AddToPlaylistViewModel
import com.raldanor.ta.database.entity.Playlist

class PlaylistItemContent(val playlists: SnapshotStateList<Playlist>,
val viewModel: AddToPlaylistViewModel,
val title: String,
val onClick: Function0<Unit>,
val onLongClick: Function0<Unit>,
val labels: Array<String>) {
/**
 * The last-row flag is true only when index equals size - 1, for example index 4 of 5 playlists.
 * An index past the end of the list makes the lookup throw.
 */
@Composable
operator fun invoke(scope: LazyItemScope, index: Int) {
    // The compose compiler skips the row when the index is unchanged.
    PlaylistItem(
        viewModel,
        playlists[index],
        index == playlists.size - 1,
        PlaylistItemClick(onClick, onLongClick, viewModel, labels, title)
    )
}

}
