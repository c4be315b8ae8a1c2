/*
 * Stores a lyrics offset, in the download DAO when isOnlineKey accepts the id, otherwise in the
 * playlist DAO.
 */
package app.datamanager

import app.media2.isOnlineKey
import app.media6.MediaDelegate

internal class LyricsOffsetUpdater(private val offset: Long, private val audioId: String) {
    fun run() {
        if (isOnlineKey(audioId)) {
            MediaDelegate.downloadDao.updateOffset(offset, audioId)
        } else {
            MediaDelegate.playlistDao.updateOffset(offset, audioId)
        }
    }
}
