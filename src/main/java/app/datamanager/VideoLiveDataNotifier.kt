/*
 * Refreshes only those VideoDataManager live data sets that currently have active observers, so
 * queries run just for lists someone is showing.
 */
package app.datamanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loading.LoadingStateHelper

open class VideoLiveDataNotifier {

    suspend fun notifyIfNeed() {
        with(VideoDataManager) {
            // 播放记录
            if (watchedLiveData.hasActiveObservers()) {
                watchedLiveData.value = queryVideoList()
            }
            // 未播放视频
            if (notWatchedLiveData.hasActiveObservers()) {
                // Only the not-watched and largest-video queries are moved to IO here; the other
                // queries run in the caller's context.
                notWatchedLiveData.value = withContext(Dispatchers.IO) {
                    QueryNotWatchedVideoList().invoke()
                }
            }
            // 最大视频
            if (largestVideoListLiveData.hasActiveObservers()) {
                largestVideoListLiveData.value = withContext(Dispatchers.IO) {
                    QueryLargestVideoList().invoke()
                }
            }
            // 不显示视频
            if (ignorePathLiveData.hasActiveObservers()) {
                ignorePathLiveData.value = queryAllVideoList()
            }
            // 视频空间
            if (videoSpaceLiveData.hasActiveObservers()) {
                videoSpaceLiveData.value = LoadingStateHelper.load(this, false)
            }
        }
    }
}
