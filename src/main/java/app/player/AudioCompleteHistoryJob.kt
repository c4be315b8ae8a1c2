/*
 * Bumps the track's play count, then writes a weekly completion entry; runCatching swallows any
 * exception, so a failed first step skips the second.
 */
package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
import com.raldanor.ta.database.MediaDatabase
import app.audio.model.AudioWeekCompleteHistoryInfo

suspend fun addAudioCompleteHistory(musicPlayInfo: MusicPlayInfo) {
    runCatching {
        val id = musicPlayInfo.id

        AudioDataManager.addPlayCount(id)
        val itemHistory = AudioWeekCompleteHistoryInfo(id)
        MediaDatabase.instance.audioHistoryDao().updateEntries(itemHistory)
    }
}
