package app.playlist

import androidx.compose.runtime.Composer
import app.compose.modifier.ModifierFactory
import app.music.ui.PlaylistType
import app.music.ui.musicListPage

class PlaylistDetailContent(
    private val viewModel: PlaylistDetailViewModel,
    private val id: String,
) : (ModifierFactory, Composer, Int) -> Unit {

    override fun invoke(scope: ModifierFactory, composer: Composer, changed: Int) {

        // Skip when the inputs are unchanged and the composer allows skipping
        if (changed and 0b1010001 == 0b0010000 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A zero or negative count shows the empty state instead of the song list.
            if (viewModel.state.songCount <= 0) {
                // Each branch uses its own group key, so switching between empty and filled
                // replaces the content rather than reusing it.
                composer.startReplaceableGroup(1819991214)
                emptyPlaylistState(0, composer, id)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1820069985)
                musicListPage(
                    PlaylistType.PlayList, id, null, PlaylistItemClick(viewModel, id),
                    null, null, null, null, composer, 0b110, 0b11110100
                )
                composer.endReplaceableGroup()
            }
        }
    }
}
