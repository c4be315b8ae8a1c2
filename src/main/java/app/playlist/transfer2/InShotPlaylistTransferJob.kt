/*
 * Holds a playlist callback and passes it to InShotTransfer's latest-backup transfer when run.
 */
package app.playlist.transfer2

import playlist.PlaylistTransferItem

class InShotPlaylistTransferJob(private val callback: (List<PlaylistTransferItem>) -> Unit) {
    suspend fun run() {
        InShotTransfer.transferLatestBackup(callback)
    }
}
