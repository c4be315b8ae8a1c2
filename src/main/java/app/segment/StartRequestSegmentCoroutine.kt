package app.segment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * True means the request was launched on IO, not that it finished.
 */
internal suspend fun CoroutineScope.startRequestSegment(position: Long, key: String): Boolean {
    val info = SegmentManager.get(key)
    if (info != null) {
        launch(Dispatchers.IO) {
            info.startRequest(position)
        }
        return true
    }
    return false
}
