/*
 * Picks the transfer job for the app that a route name maps to and runs it on the IO dispatcher;
 * each job hands the playlists it reads to a callback that passes them to the view model's
 * updateEntities.
 */
package app.playlist.transfer

import app.playlist.transfer2.DDMusicPlaylistTransferJob
import app.playlist.transfer2.InShotPlaylistTransferJob
import app.playlist.transfer2.PlayitPlaylistTransferJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playlist.PlaylistTransferItem
import playlist.transfer.TransferSource

/** Reads the playlists of the app this route name stands for into [viewModel]'s list. */
suspend fun String.browserByHandler(viewModel: TransferViewModel) {
    val onLoaded: (List<PlaylistTransferItem>) -> Unit = { list -> viewModel.updateEntities(list) }
    withContext(Dispatchers.IO) {
        when (TransferSource.fromAppName(this@browserByHandler)) {
            TransferSource.DD_MUSIC -> DDMusicPlaylistTransferJob(onLoaded).run()
            TransferSource.INSHOT -> InShotPlaylistTransferJob(onLoaded).run()
            TransferSource.PLAYIT -> PlayitPlaylistTransferJob(onLoaded).run()
            // A name that maps to no known source runs no job, so the view model's list stays as
            // it was.
            null -> Unit
        }
    }
}
