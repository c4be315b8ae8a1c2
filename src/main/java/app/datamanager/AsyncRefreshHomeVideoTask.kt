/*
 * Rescans video media into the database, with REFRESHING and DONE posts on the shared refresh
 * state around the work. With preLoad it first queries and refreshes the list, posts DONE early
 * and sends a preload report. It then updates old media and loads every preload folder
 * concurrently. After that it queries again, starts a folder-list update without waiting, posts
 * DONE, clears the refresh job and sends a report tagged with act.
 */
package app.datamanager

import app.ads.createAction
import app.ignorepath.AppPreferences
import app.util.AppScopes as AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import media.RefreshState

suspend fun CoroutineScope.asyncRefreshHomeVideoTask(
    preLoad: Boolean, start: Long, act: String
) {
    VideoDataManager.refreshStateLiveData.postValue(RefreshState.REFRESHING)
    val status = AppPreferences.getScanStatus(1)
    val findVideos = VideoDataManager.videoRepo.loadMediaToDb()
    if (preLoad) {
        val data = VideoDataManager.queryVideoList()
        VideoDataManager.refreshAllVideos()
        VideoDataManager.refreshStateLiveData.postValue(RefreshState.DONE)
        createAction("xmedia_data_action").apply {
            add("act", "home_video_preload_increment")
            add("used_time", (System.currentTimeMillis() - start).toString())
            add("count", data.size.toString())
            add("type", "video")
            add("status", status.toString())
            send(AppPreferences.reportConfig())
        }
    }
    VideoDataManager.videoRepo.updateOldMediaData()
    val needPreLoadFolder = AppPreferences.getPreloadFolders()
    val preloadJobs = needPreLoadFolder.map {
        async {
            homeVideoPreloadTask(it)
        }
    }
    // awaitAll rethrows the first failure, so one failing folder skips the final query, the DONE
    // post and the report.
    awaitAll(*preloadJobs.toTypedArray())
    val data1 = VideoDataManager.queryVideoList()
    val parentFolders = findVideos.map {
        // Videos without a parent folder collapse into a single empty-string entry.
        it.parentFolder ?: ""
    }.toSet()
    AppScope.get().launch {
        FolderListUpdater(parentFolders)
    }
    VideoDataManager.refreshStateLiveData.postValue(RefreshState.DONE)
    VideoDataManager.refreshJob = null
    createAction("xmedia_data_action").apply {
        add("act", act)
        add("used_time", (System.currentTimeMillis() - start).toString())
        add("count", data1.size.toString())
        add("type", "video")
        add("status", status.toString())
        send(AppPreferences.reportConfig())
    }
}
