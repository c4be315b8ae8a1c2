/*
 * Waits 500 ms, loads the video_ext_sdcard media source, waits for the sync job if there is one,
 * then launches UpdateAllCache on the app scope without waiting for it to finish.
 */
package app.datamanager

import app.util.AppScopes as AppScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object VideoInitJob {
    suspend fun run() {
        delay(500)
        VideoDataManager.loadMediaSource(VideoDataManager, "video_ext_sdcard")
        VideoDataManager.syncJob?.join()
        AppScope.get().launch {
            UpdateAllCache()
        }
    }
}
