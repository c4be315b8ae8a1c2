/*
 * Deletes the view model's playlist by title, waits for any returned removal job to finish, then
 * requests a sync on the IO context.
 */
package app.playlist

import app.compose.withIoContext
import datamanager.AudioDataManager
import syncplaylist.SyncPlaylistLauncher

class PlaylistDeleter(
    private val viewModel: PlaylistDetailViewModel,
) {
    suspend operator fun invoke() {
        AudioDataManager
            .removePlaylist(viewModel.playlistTitle)
            ?.join()
        withIoContext { SyncPlaylistLauncher.requestSync(false) }
    }
}
