package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
import app.media6.MediaDelegate
import app.audio.model.AudioWeekCompleteHistoryInfo

suspend fun addAudioCompleteHistory(musicPlayInfo: MusicPlayInfo) {
    // Failures are swallowed. If recordPlayCount throws, the history row is not inserted.
    runCatching {
        val id = musicPlayInfo.id

        AudioDataManager.addPlayCount(id)
        val itemHistory = AudioWeekCompleteHistoryInfo(id)
        MediaDelegate.historyDao.insert(itemHistory)
    }
}
