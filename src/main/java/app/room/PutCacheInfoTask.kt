/*
 * Refreshes AudioDataManager's playlist for the audio id last played, read from MusicPreferences.
 */
package app.room

import datamanager.AudioDataManager
import app.music.MusicPreferences

class PutCacheInfoTask {

    suspend fun run() {
        val id = MusicPreferences.lastPlayAudioId
        AudioDataManager.refreshPlaylist(id)
    }
}
