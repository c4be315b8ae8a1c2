/*
 * Bumps a playlist's play count and stamps the current time in its history record, creating the
 * record on first play.
 */
package app.datamanager

import app.media6.MediaDelegate
import com.raldanor.ta.database.entity.PlaylistHistoryInfo

internal class PlaylistPlayCountUpdater(private val playlistId: String) {
    fun run() {
        val dao = MediaDelegate.historyDao
        val playInfo = dao.findById(playlistId)
        if (playInfo != null) {
            playInfo.playCount = playInfo.playCount + 1
            playInfo.playTime = System.currentTimeMillis()
            dao.insert(playInfo)
        } else {
            // First play: built from the id, the current time and 1.
            val info = PlaylistHistoryInfo(
                playlistId,
                System.currentTimeMillis(),
                1,
            )
            dao.insert(info)
        }
    }

}
