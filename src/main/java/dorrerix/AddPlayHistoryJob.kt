/*
 * Counts one play of a song in the per-day history. It looks up today's record for the song by its
 * dated key, creates the record if none exists, increases its play count, stamps the play date,
 * and then inserts or updates it.
 */
package dorrerix

import app.cache.CacheDataSource
import app.cache.RoomMusicDbHelper
import app.compose.logInfoIfEnabled
import app.database.entity.PlayHistoryInfo
import app.intent2.unknownTitle
import com.raldanor.musicplayer.entity.MusicPlayInfo

// Body of PlayHistoryLogic.addPlaHistoryToDb: counts one play of the song in today's history.
internal class AddPlayHistoryJob(private val musicPlayInfo: MusicPlayInfo) {

    suspend fun invokeSuspend() {
        val historyId = musicPlayInfo.id
        val key = PlayHistoryLogic.buildHistoryKey(historyId)
        val savedInfo = CacheDataSource.getById2(key)
        // A new record stores an empty artist when the song's artist equals unknownTitle's value.
        val playHistoryInfo = savedInfo
            ?: PlayHistoryInfo(
                key,
                historyId,
                if (musicPlayInfo.artist == unknownTitle.value) "" else musicPlayInfo.artist
            )

        playHistoryInfo.playCount++
        playHistoryInfo.playDate = System.currentTimeMillis()
        // Only the insert of a new record for today also calls
        // RoomMusicDbHelper.markRoomMusicFilled.
        if (savedInfo == null) {
            logInfoIfEnabled("add history playCount to db id:$historyId", "play_history")
            CacheDataSource.insert(playHistoryInfo)
            RoomMusicDbHelper.markRoomMusicFilled(musicPlayInfo)
        } else {
            logInfoIfEnabled("update history playCount id:$historyId", "play_history")
            CacheDataSource.update(playHistoryInfo)
        }
    }
}
