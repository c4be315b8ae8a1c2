/*
 * Holds a playlist callback and hands it to the latest-backup transfer when run.
 */
package app.playlist.transfer2

import playlist.PlaylistTransferItem

class DDMusicPlaylistTransferJob(private val callback: (List<PlaylistTransferItem>) -> Unit) {
    suspend fun run() {
        DDMusicTransfer.transferLatestBackup(callback)
    }
}
