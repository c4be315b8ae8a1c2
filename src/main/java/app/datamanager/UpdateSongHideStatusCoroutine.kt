/*
 * Applies a hide status to songs. Online, sync and converted-video keys are dropped before any
 * store update. Video keys lose their prefix, go to VideoStore and trigger video refreshes. The
 * remaining audio keys are updated in AudioStore in groups from splitIntoChunks(20, ...).
 */
package app.datamanager

import app.media2.isConvertVideoKey
import app.media2.isOnlineKey
import app.media2.isSyncKey
import app.media2.isVideoKey
import app.media2.removeVideoPrefix
import app.media2.splitIntoChunks
import kotlinx.coroutines.launch
import app.util.AppScopes as AppScope
import store.AudioStore
import store.VideoStore

internal suspend fun UpdateSongHideStatusCoroutine(keys: Array<String>, status: Int) {
    val filterKeys = mutableListOf<String>()
    keys.forEach {
        var filter = true
        if (it.isOnlineKey() || it.isSyncKey() || it.isConvertVideoKey()) {
            filter = false
        }
        if (filter) {
            filterKeys.add(it)
        }
    }
    val videoKeys = filterKeys.filter {
        it.isVideoKey()
    }
    // removes the video keys, so filterKeys holds only audio keys
    filterKeys.removeAll(videoKeys)
    if (videoKeys.isNotEmpty()) {
        val newVideoKeys = videoKeys.map { key -> key.removeVideoPrefix() }
            .toTypedArray()
        VideoStore.updateHideStatus(status, *newVideoKeys)
        val startTime = System.currentTimeMillis()
        // The home-folder refresh launches only when no job is recorded, which avoids a second
        // concurrent one.
        if (VideoDataManager.asyncJob == null) {
            VideoDataManager.asyncJob =
                AppScope.get().launch {
                    AsyncRefreshHomeFolderJob(startTime)
                }
        }
        VideoDataManager.asyncRefreshAllVideo()
    }
    if (filterKeys.isNotEmpty()) {
        splitIntoChunks(20, filterKeys.toTypedArray().toList())
            .forEach {
                AudioStore.updateHideStatus(status, System.currentTimeMillis(), *it.toTypedArray())
            }
    }
    if (status == 1) {
        // Uses the unfiltered keys, so online, sync and converted-video keys are included here.
        AudioDataManager.deleteSuspend(*keys)
        AppScope.get().launch {
            RemoveFileForAllPlaylist(*keys)
        }
    }
    // A status of 0 is reported as 2 and any other status as 1, together with the original keys.
    AudioDataManager.getHideStatusLiveData().l(
        Pair(
            if (status == 0) 2 else 1,
            keys
        )
    )
}
