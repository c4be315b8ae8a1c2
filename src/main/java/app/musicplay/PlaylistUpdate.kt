/*
 * Replaces the stored track list and recomputes playingIndex from the current playing path.
 */
package app.musicplay

import com.raldanor.musicplayer.entity.MusicPlayInfo

fun playlistUpdate(viewModel: MusicPlayViewModel, items: List<MusicPlayInfo>) {
    viewModel.playInfoChannel.clear()
    viewModel.playInfoChannel.addAll(items)
    // When playingPath is "1" the index is kept; otherwise it is the first matching track, or -1
    // when nothing matches.
    if (viewModel.playerStatus.playingPath != "1") {
        viewModel.playerStatus = viewModel.playerStatus.copy(
            playingIndex = viewModel.playInfoChannel.indexOfFirst {
                it.path == viewModel.playerStatus.playingPath
            }
        )
    }
}
