/*
 * Writes a song's duration through a prepared statement taken from AudioDurationUpdateQuery, then
 * refreshes that song's entry in AudioDataManager's cache only when at least one row changed, so
 * an unknown id causes no refresh.
 */
package app.datamanager

import app.audio.dao.AudioDurationUpdateQuery
import com.raldanor.ta.database.MediaDatabase
import datamanager.AudioDataManager

object AudioDurationUpdater {
    fun run(audioId: String, duration: Long) {
        val updatedRows = updateDuration(duration, audioId)

        if (updatedRows > 0) {
            AudioDataManager.refreshAudioCache(audioId)
        }
    }

    /** Stores the song's duration (the statement beside the song DAO); the number of rows changed. */
    private fun updateDuration(duration: Long, audioId: String): Int {
        val query = AudioDurationUpdateQuery(MediaDatabase.instance)
        val statement = query.acquire()
        return try {
            // Bind indexes must match the statement's placeholders: 1 is the duration and 2 the
            // audio id.
            statement.bindLong(1, duration)
            statement.bindString(2, audioId)
            statement.executeUpdateDelete()
        } finally {
            // Sits in finally so the statement goes back to the query even when the update throws.
            query.release(statement)
        }
    }
}
