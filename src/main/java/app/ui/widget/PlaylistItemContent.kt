package app.ui.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.music.ui.AddToPlaylistViewModel
import com.raldanor.ta.database.entity.Playlist

class PlaylistItemContent(val playlists: SnapshotStateList<Playlist>,
val viewModel: AddToPlaylistViewModel,
val title: String,
val onClick: Function0<Unit>,
val onLongClick: Function0<Unit>,
val labels: Array<String>):
Function4<LazyItemScope, Int, Composer, Int, Unit> {
override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
    // When the caller has not settled whether index changed, it is compared here. Skipping happens
    // only when nothing relevant changed.
    val dirty = if ((changed and 0x70) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
    if ((dirty and 0x2d1) == 144 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        AddToPlaylistDialogKt.PlaylistItem(
            viewModel,
            playlists[index],
            index == playlists.size - 1,
            PlaylistItemClick(onClick, onLongClick, viewModel, labels, title),
            composer,
            64
        )
    }
}

}
