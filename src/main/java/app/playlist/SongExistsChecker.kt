/*
 * Checks whether a song id still refers to an existing local item, and runs a callback on the IO
 * context only if it does. Online and sync ids skip the check. Video, converted-video and plain
 * audio ids are each looked up in their own source, which prefers a cached in-memory list and
 * falls back to a query. When a loaded list lacks the id, a hint toast may be shown instead of
 * running the callback.
 */
package app.playlist

import app.cache.VideoConvertHelper
import app.compose.getLocalizedString
import app.compose.withIoContext
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import app.media2.isConvertVideoKey
import app.media2.isOnlineKey
import app.media2.isSyncKey
import app.media2.isVideoKey
import app.media2.removeVideoPrefix
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.db.BaseDatabase

class SongExistsChecker(
    private val songId: String,
    private val showToast: Boolean,
    private val onResult: suspend () -> Unit,
) {
    suspend fun run() {
        if (isOnlineKey(songId) || isSyncKey(songId)) {
            withIoContext { onResult() }
            return
        }
        if (isVideoKey(songId)) {
            // The in-memory list is used when present, and the query runs only when it holds no
            // value.
            val localVideos = VideoDataManager.ignorePathLiveData().value
                ?: VideoDataManager.queryAllVideoList()
            // The hint is shown only when a loaded list does not contain the song
            val missing = localVideos?.none { it.realId == removeVideoPrefix(songId) } == true
            if (missing) {
                if (showToast) {
                    toast(getLocalizedString(R.string.song_exists_hint), true)
                }
            } else {
                withIoContext { onResult() }
            }
            return
        }
        if (isConvertVideoKey(songId)) {
            val convertedSongs = VideoConvertHelper.listFlow.value
                ?: BaseDatabase.instance.cacheUrlDao().getAllVideoConvertInfo().filterIsInstance<app.database.entity.MusicFileInfo>()
            // Converted entries match the full id, while videos match it with the video prefix
            // removed.
            val missing = convertedSongs?.none { it.id == songId } == true
            if (missing) {
                if (showToast) {
                    toast(getLocalizedString(R.string.song_exists_hint), true)
                }
            } else {
                withIoContext { onResult() }
            }
            return
        }
        val localSongs = AudioDataManager.getPreviousAudioLiveData().value
            ?: AudioDataManager.queryAllVisibleAudio()
        // If the list is null, missing is false, so the callback still runs.
        val missing = localSongs?.none { it.audioId == songId } == true
        if (missing) {
            if (showToast) {
                toast(getLocalizedString(R.string.song_exists_hint), true)
            }
        } else {
            withIoContext { onResult() }
        }
    }
}
