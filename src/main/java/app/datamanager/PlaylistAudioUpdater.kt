/*
 * Gives each audio a cross-reference to the playlist whose id is the entry key, then pushes the
 * list into the cached playlist with that id, and returns the same list.
 */
package app.datamanager

import androidx.lifecycle.MutableLiveData
import com.raldanor.ta.database.entity.audio.AudioInfo

class PlaylistAudioUpdater(
    private val entry: Map.Entry<String, MutableLiveData<List<AudioInfo>>>,
) {

    operator fun invoke(audioList: List<AudioInfo>, updateLiveData: MutableLiveData<List<AudioInfo>>): List<AudioInfo> {
        // Only audios without a cross-reference get a new one; any existing reference is kept.
        audioList.forEach { audio ->
            if (audio.playlistCrossRef == null) {
                audio.playlistCrossRef = AudioDataManager.getAudioRepo().createCrossRef(
                    playlistId = entry.key,
                    audioId = audio.audioId,
                )
            }
        }
        val playlistList = AudioDataManager.getPlaylistLiveDataMap().value

        // When the playlist cache is null or has no playlist with this id, no playlist is updated.
        if (playlistList != null) {
            playlistList.firstOrNull { it.id == entry.key }?.let {
                // toMutableList passes a new list, so the caller's list is not handed over itself.
                AudioDataManager.updatePlaylistVideos(it, audioList.toMutableList())
            }

            return audioList
        }

        return audioList
    }
}
