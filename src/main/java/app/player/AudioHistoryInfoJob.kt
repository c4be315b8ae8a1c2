/*
 * Records the start of a play in one of two places. During a room session it logs a room play
 * instead of personal history. Otherwise it adds personal play history and raises the track's
 * count in the last used playlist. Exceptions are swallowed by runCatching.
 */
package app.player

import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
import app.media6.PlaylistManager
import app.dallezo.DalleZoManager
import app.music.MusicController
import app.music.MusicPreferences
import app.media.audio.AudioRepoBase
import app.cache.RoomMusicDbHelper
import com.raldanor.ta.database.AudioDatabase

suspend fun addAudioHistoryInfo(musicPlayInfo: MusicPlayInfo) {
    runCatching {
        if (MusicController.hasRoomInfo()) {
            if (!DalleZoManager.isActive()) {
                val roomId = MusicController.getRoomInfo().value!!.id
                RoomMusicDbHelper.recordRoomPlay(musicPlayInfo, roomId)
            }
            // runCatching is inline, so this return leaves the whole function: room plays never
            // reach personal history, even when nothing was recorded above.
            return
        }

        val id = musicPlayInfo.id
        AudioDataManager.addPlayHistory(id)
        val playlistId = MusicPreferences.lastPlaylistId

        val playlistId2 = playlistId
        // With no remembered playlist, only the personal history entry is kept.
        if (playlistId2.isEmpty()) {
            return
        }
        // Only the first matching cross-ref is incremented and written back; with no match nothing
        // changes.
        AudioDatabase.playlistDao.getCrossRefs(playlistId2, id).firstOrNull()?.let {
            it.playCount++
            AudioDatabase.playlistDao.insertCrossRefs(it)
        }
    }
}
