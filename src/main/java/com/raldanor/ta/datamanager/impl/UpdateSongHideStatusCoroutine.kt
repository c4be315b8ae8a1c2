/*
 * Applies a hide status to a batch of ids. Song-video ids go to the video hide table, and the
 * other local ids go to the audio table. For status 1 it then updates in-memory state, and it
 * always posts the outcome to hideStatusLiveData.
 */
package com.raldanor.ta.datamanager.impl

import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.VideoDatabase
import converter.AudioConverter
import kotlinx.coroutines.launch
import app.util.AppScopes as AppCoroutineScopes
import videojob.VideoHideJob

/**
 * 数据库：更新Song的隐藏状态
 */
private suspend fun updateSongHideStatusCoroutine(
    ids: Array<out String>,
    status: Int
) {
    // Video and YouTube URLs are left out of both database writes, but the later calls that use
    // ids still receive them.
    val localIds = ids.filter { !AudioConverter.isVideoUrl(it) && !AudioConverter.isYoutubeUrl(it) }.toMutableList()
    val songVideoIds = localIds.filter { AudioConverter.isSongVideo(it) }
    // The song video ids are taken out of localIds here
    localIds.removeAll(songVideoIds)
    if (songVideoIds.isNotEmpty()) {
        val videoIds = songVideoIds.map { AudioConverter.toVideoId(it) }.toTypedArray()
        VideoDatabase.hideDao.updateHideStatus(status, *videoIds)
        val updateTime = System.currentTimeMillis()
        // A video update job that is already stored is kept, so this call starts no second
        // VideoHideJob.
        if (VideoDataManager.updateJob == null) {
            VideoDataManager.updateJob = AppCoroutineScopes.appScope().launch {
                VideoHideJob(updateTime)
            }

        }
        VideoDataManager.refresh()
    }
    if (localIds.isNotEmpty()) {
        // Each list from splitList gets its own updateTime, taken just before its update.
        AudioConverter.splitList(localIds, 20).forEach {
            val updateTime = System.currentTimeMillis()
            AudioDatabase.audioDao.updateAudioHideStatus(
                status, updateTime,
                *it.toTypedArray()
            )
        }
    }
    // Only status 1 removes the ids from AudioDataManager and notifies listeners that they are
    // hidden. Other statuses update only the database.
    if (status == 1) {
        AudioDataManager.removeHiddenAudios(*ids)
        AudioDataManager.notifyAudiosHidden(*ids)
    }
    // Status 0 is posted as 2 and any other status as 1, so status 1 posts Pair(1, ids).
    val hideStatus = if (status == 0) 2 else 1
    AudioDataManager.hideStatusLiveData.postValue(Pair(hideStatus, ids))
}
