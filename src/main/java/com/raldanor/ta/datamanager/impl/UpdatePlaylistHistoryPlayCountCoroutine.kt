/*
 * Records one play of a playlist in its history row, reading the row and then saving it.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.PlaylistHistoryInfo

private suspend fun updatePlaylistHistoryPlayCountCoroutine(id: String) {
    val dao = AudioDatabase.playlistHistoryDao
    val count = dao.getPlaylistHistoryInfo(id)
    // An existing row keeps its id: a playCount of 4 becomes 5, and playTime is set to now.
    if (count != null) {
        count.playCount += 1
        count.playTime = System.currentTimeMillis()
        dao.save(count)
    } else {
        // A missing row is created with playCount 1.
        dao.save(PlaylistHistoryInfo(id, System.currentTimeMillis(), 1))
    }
}
