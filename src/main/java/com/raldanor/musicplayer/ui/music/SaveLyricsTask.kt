/*
 * For a synced result, looks up the current audio's lyrics record and sets its text type to 1. The
 * update goes to the online or the local lyrics table, chosen by audio id. Null or unsynced
 * results, missing records and records already at type 1 are left alone.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.ta.database.AudioDatabase
import datamanager.AudioDataManager
import lyrics.LyricsInfo

class SaveLyricsTask(private val lyricData: LyricsInfo?, private val model: LyricsViewModel) {

    fun run() {
        if (lyricData == null || !lyricData.isSynced) {
            return
        }
        val audio = AudioDataManager.getAudioLyricsInfo(
            model.getCurAudioId(),
        ) ?: return
        if (audio.lyricsTextType == 1) {
            return
        }
        val audioId = audio.audioId
        if (AudioIdUtils.isOnlineAudio(audioId)) {
            AudioDatabase.onlineLyricsDao.updateLyricsTextType(
                audioId,
                1
            )
            return
        }
        AudioDatabase.lyricsDao.updateLyricsTextType(
            audioId,
            1
        )
    }

}
