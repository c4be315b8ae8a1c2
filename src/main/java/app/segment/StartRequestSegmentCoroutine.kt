package app.segment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * True means the request was launched on IO, not that it finished.
 */
internal suspend fun CoroutineScope.startRequestSegment(position: Long, key: String): Boolean {
    val info = SegmentManager.getCacheInfo(key)
    if (info != null) {
        launch(Dispatchers.IO) {
            // Moving the reader to position cancels stale loads and loads from there.
            info.seekTo(position)
        }
        return true
    }
    return false
}
