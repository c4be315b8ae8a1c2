/*
 * Keeps viewModel.currentPlayback in step with MusicController.playInfoFlow: each emission,
 * handled inside withIoContext, is copied into the playback state as the playing item's index,
 * path and id.
 */
package app.music.ui

import app.compose.withIoContext
import util.CollectionUtils
import app.music.MusicController
import com.raldanor.musicplayer.ui.music.MusicListViewModel

internal object MusicListInitJob {
    suspend fun run(viewModel: MusicListViewModel) {
        CollectionUtils.collect(mainFlow = MusicController.playInfoFlow) {
            withIoContext {
                viewModel.currentPlayback = if (it != null) {
                    // currentPlaying is the index of the first audio item whose musicInfo.path
                    // equals the emitted path, or -1 when none matches.
                    viewModel.currentPlayback.copy(
                        currentPlaying = viewModel.audioItems.indexOfFirst { playItem -> playItem.musicInfo.path == it.path }.takeIf { i -> i >= 0 } ?: -1,
                        id = it.path,
                        lastPlay = it.id
                    )
                } else {
                    // With nothing playing, the index becomes -1 and id the fixed "1", while
                    // lastPlay keeps its previous value.
                    viewModel.currentPlayback.copy(currentPlaying = -1, id = "1")
                }
            }
        }
    }
}
