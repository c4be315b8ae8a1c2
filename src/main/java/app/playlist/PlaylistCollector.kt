/*
 * Mirrors each emitted favorites list into FavoritePlaylistStore.collectedAudios, posts whether
 * the count grew, and replays a deferred toggle once initialization has finished.
 */
package app.playlist

import app.music.MusicPreferences
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

object PlaylistCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val videoInfoList = value as List<AudioInfo>?
        val collectedVideo = FavoritePlaylistStore.collectedAudios
        // The size is read before clearing. For example, going from 3 to 4 items posts true, going
        // from 4 to 3 posts false, and equal sizes post nothing.
        val oldSize = collectedVideo.size
        collectedVideo.clear()
        if (!videoInfoList.isNullOrEmpty()) {
            if (oldSize != videoInfoList.size) {
                FavoritePlaylistStore.collectStateLiveData.postValue(oldSize < videoInfoList.size)
            }
            collectedVideo.addAll(videoInfoList)
        } else {
            // A null or empty list always posts false, even if the list was already empty.
            FavoritePlaylistStore.collectStateLiveData.postValue(false)
        }

        if (FavoritePlaylistStore.hasPendingToggle && FavoritePlaylistStore.isInitialized) {
            FavoritePlaylistStore.hasPendingToggle = false
            FavoritePlaylistStore.toggleCollect(MusicPreferences.lastPlayAudioId)
        }
    }
}
