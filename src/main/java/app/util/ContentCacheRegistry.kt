package app.util

import android.graphics.Bitmap
import app.network.PlatformSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * What is known about the covers embedded in media files, by file path. The count map holds the
 * result of reading a file's cover (2 with a cover, 1 without), and each change is announced on
 * coverPathFlow with the path. coverStates marks paths whose cover is cached (1) or being
 * extracted (0), so each is extracted once.
 */
object ContentCacheRegistry {
    val coverStates: MutableMap<String, Int> = ConcurrentHashMap()

    private val countMap: MutableMap<String, Int> = ConcurrentHashMap()

    val coverPathFlowLazy = lazy { MutableSharedFlow<String>(extraBufferCapacity = 64) }

    val coverPathFlow: MutableSharedFlow<String>
        get() = coverPathFlowLazy.value

    val scopeLazy = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    fun getCountMap(): MutableMap<String, Int> = countMap

    /**
     * 2 when the file has a cover, 1 when it has none, 0 when it was not read yet.
     */
    fun getCount(path: String): Int = countMap[path] ?: 0

    fun getCoverState(path: String): Int = getCount(path)

    /**
     * Reads the file's embedded cover; reading records the result in the count map and
     * announces the path. Blocking: call it off the main thread.
     */
    fun extractCover(path: String, onLoaded: ((Bitmap?) -> Unit)?): Bitmap? {
        val art = PlatformSupport.loadCoverArt(path)
        onLoaded?.invoke(art)
        return art
    }
}
