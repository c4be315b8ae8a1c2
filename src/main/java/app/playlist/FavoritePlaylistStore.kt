package app.playlist

import androidx.lifecycle.MutableLiveData
import datamanager.AudioDataManager
import com.raldanor.ta.database.entity.audio.AudioInfo

object FavoritePlaylistStore {
    private val collectedAudios = ArrayList<AudioInfo>()
    private var isCollecting = false
    private val collectStateLiveData by lazy { MutableLiveData<Boolean>() }

    private var isInitialized = false
    private var hasPendingToggle = false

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
                AudioDataManager.addVideosToPlaylist("collection_audio_palylist_id", id).join()
            } else {
                AudioDataManager.addFilesToPlaylist("collection_audio_palylist_id", id).join()
            }
        }
    }
}
