package app.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
import com.raldanor.ta.database.entity.audio.AudioInfo

object FavoritePlaylistStore {
    val collectedAudios = ArrayList<AudioInfo>()
    private var isCollecting = false
    val collectStateLiveData by lazy { MutableLiveData<Boolean>() }

    var isInitialized = false
    var hasPendingToggle = false

    fun isCollected(audioId: String): Boolean {
        // The lookup builds an AudioInfo from the id alone, so it relies on AudioInfo equality
        // matching on that id.
        return collectedAudios.contains(AudioInfo(audioId))
    }

    suspend fun toggleCollect(id: String) {
        // Before initialization only a flag is set. The id is dropped, so an early toggle does not
        // change collectedAudios.
        if (!isInitialized) {
            hasPendingToggle = true
            return
        }
        sendRequest(id) {
            if (isCollected(id)) {
                AudioDataManager.removeVideosFromPlaylist("collection_audio_palylist_id", id).join()
            } else {
                AudioDataManager.addFilesToPlaylist("collection_audio_palylist_id", id).join()
            }
        }
    }

    /** Set when the player first asks for the favourites: the widget's flag for the same load, so they load once. */
    var loaded by ::isInitialized

    /** Changes whenever the favourites change: true when they grew, false otherwise. */
    val favoritesLiveData: LiveData<Boolean> get() = collectStateLiveData

    /** Loads the favourites and keeps them in step with the favourites playlist. */
    suspend fun load() = FavoritePlaylistInit()

    suspend fun toggle(info: MusicPlayInfo) = toggleCollect(info.id)

    /** Runs one add/remove at a time; a toggle while another runs is dropped. */
    private suspend fun sendRequest(id: String, request: suspend () -> Unit) {
        if (isCollecting) return
        isCollecting = true
        try {
            request()
        } finally {
            isCollecting = false
        }
    }
}
