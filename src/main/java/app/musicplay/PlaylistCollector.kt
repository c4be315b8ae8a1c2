/*
 * Hands a received track list to playlistUpdate inside withIoContext, which replaces the stored
 * playlist.
 */
package app.musicplay

import app.compose.withIoContext
import com.raldanor.musicplayer.entity.MusicPlayInfo

suspend fun playlistCollector(viewModel: MusicPlayViewModel, items: List<MusicPlayInfo>) {
    withIoContext { playlistUpdate(viewModel, items) }
}
