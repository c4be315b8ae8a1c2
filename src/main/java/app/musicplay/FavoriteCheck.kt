/*
 * Checks whether the current track is in the favorite playlist and stores that flag in player
 * state.
 */
package app.musicplay

import app.compose.withIoContext
import app.playlist.FavoritePlaylistStore

suspend fun favoriteCheck(viewModel: MusicPlayViewModel) {
    // With no current track the function returns and player state stays unchanged.
    val music = viewModel.playInfo ?: return
    val isCollected = FavoritePlaylistStore.isCollected(music.id)
    withIoContext { favoriteStateUpdate(viewModel, isCollected) }
}
