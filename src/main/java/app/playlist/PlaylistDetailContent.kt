package app.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import me.onebone.toolbar.CollapsingToolbarScaffoldScope
import app.music.ui.PlaylistType
import app.music.ui.MusicListPage

class PlaylistDetailContent(
    private val viewModel: PlaylistDetailViewModel,
    private val id: String,
) {

    @Composable
    operator fun invoke(scope: CollapsingToolbarScaffoldScope) {
        val composer = currentComposer
        // A zero or negative count shows the empty state instead of the song list.
        if (viewModel.getState().count <= 0) {
            // Each branch uses its own group key, so switching between empty and filled
            // replaces the content rather than reusing it.
            composer.startReplaceableGroup(1819991214)
            emptyPlaylistState(id)
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(1820069985)
            // The list page's fourth parameter is its title callback (MusicListPage's
            // onTitleChanged), so the batch page's click is not handed in there.
            MusicListPage(
                PlaylistType.PlayList, id
            )
            composer.endReplaceableGroup()
        }
    }
}
