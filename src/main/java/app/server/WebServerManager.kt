/*
 * Runs a local static file server and adds helpers around it: byte-range cache bookkeeping for
 * segmented downloads, a navigation controller factory, a focus-state reader for Compose, and
 * packed-float arithmetic. The cache helpers form a pipeline. buildSegmentRequests merges the
 * known and newly written cached ranges, then asks findUncachedRange for each next gap and
 * intersects that gap with segment byte spans to build request info. Server state lives in the
 * singleton's mutable fields, which startServer and stopServer keep in step: a non-null server
 * means one was created and not yet stopped, and starting again reuses it.
 */
package app.server

import android.content.Context
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.lyrics.SegmentRangeComparator
import androidx.navigation.NavHostController
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.NavGraphNavigator
import app.playlist.SongExistsChecker
import com.raldanor.game.GameDataManager
import com.raldanor.game.server.StaticFileServer
import com.raldanor.musicplayer.music.segment.entity.CacheRange
import java.util.logging.Level
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import segment.model.SegRequestInfo
import segment.model.SegmentItem

object WebServerManager {

    private const val DEFAULT_SERVER_PORT = 8081
    private const val FALLBACK_SERVER_PORT = 8083
    /**
     * Caps how many requests one buildSegmentRequests call returns; with a value of 1 it returns
     * at most one.
     */
    private const val INIT_REQUEST_SEGMENT = 1
    /**
     * Port of the server last created here; stopServer resets it to the default, and reusing an
     * existing server leaves it unchanged.
     */
    var serverPort = DEFAULT_SERVER_PORT
    var server: StaticFileServer? = null
    /**
     * Cancelled and cleared at the start of every startServer call.
     */
    var serverJob: Job? = null

    /**
     * Builds a controller with graph, composable and dialog navigators; the graph navigator gets
     * the same provider so nested graphs resolve their destinations through the other navigators.
     */
    fun createRouter(context: Context): NavHostController {
        return NavHostController(context).apply {
            navigatorProvider.addNavigator(NavGraphNavigator(navigatorProvider))
            navigatorProvider.addNavigator(ComposeNavigator())
            navigatorProvider.addNavigator(DialogNavigator())
        }
    }

    suspend fun sendRequest(
        url: String,
        callback: suspend () -> Unit
    ) {
        // The checker's run() executes on the IO dispatcher, and the caller suspends until it
        // returns.
        withContext(Dispatchers.IO) {
            SongExistsChecker(url, true, callback).run()
        }
    }

    /**
     * 读取当前 interactionSource 最新的交互状态
     * Reads the current focus state of the interactionSource as State<Boolean>.
     */
    @Composable
    fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
        val isFocused = remember { mutableStateOf(false) }
        LaunchedEffect(this) {// interactionSource 变化时重新收集
            // Holds every Focus not yet matched by an Unfocus: two Focus events followed by one
            // Unfocus leave one entry, so the state stays true.
            val focus = mutableListOf<FocusInteraction.Focus>()
            interactions.collect { interaction ->
                when (interaction) {
                    is FocusInteraction.Focus -> focus.add(interaction)
                    is FocusInteraction.Unfocus -> focus.remove(interaction.focus)
                }
                isFocused.value = focus.isNotEmpty()
            }
        }
        return isFocused
    }

    /**
     * 找出指定范围内未被缓存的字节范围
     * @param cachedRanges 按升序排列的缓存范围列表
     * @param rangeStart 要检查的范围起始字节
     * @param rangeEnd 要检查的范围结束字节
     * @return 未缓存的范围，如果都已缓存则返回空范围
     */
    fun findUncachedRange(
        cachedRanges: ArrayList<CacheRange>,
        rangeStart: Long,
        rangeEnd: Long
    ): CacheRange {
        // Walks the ranges in ascending order and jumps past each one that covers curPos. Example:
        // cached [0,99] and [200,299], rangeStart 50, rangeEnd 250: curPos moves to 100, then the
        // gap before 200 gives (100, 199).
        var curPos = rangeStart
        for (range in cachedRanges) {
            if (range.contains(curPos)) {
                curPos = range.end + 1
            } else if (curPos < range.start) {
                // rangeEnd is treated as exclusive, hence the -1; a gap ends just before the next
                // cached start or before rangeEnd, whichever comes first.
                return CacheRange(curPos, minOf(range.start, rangeEnd) - 1)
            }
        }
        // No gap before any cached range, so the remainder up to rangeEnd is returned. If curPos
        // already reached rangeEnd, start exceeds end: cached [0,99], rangeStart 0, rangeEnd 100
        // gives (100, 99).
        return CacheRange(curPos, rangeEnd - 1)
    }

    /**
     * 合并缓存范围和新的已缓存范围
     */
    fun mergeCachedRanges(
        cachedRanges: ArrayList<CacheRange>,
        newCachedRanges: List<CacheRange>
    ): ArrayList<CacheRange> {
        // 如果没有缓存记录，直接返回新写入的范围
        if (cachedRanges.isEmpty()) return ArrayList<CacheRange>().apply { addAll(newCachedRanges) }
        // The merge loop needs the combined list ordered by start. The early return above hands
        // back the new ranges as given, without sorting or merging.
        val sortedRanges = (newCachedRanges + cachedRanges).sortedWith(SegmentRangeComparator<Any>())
        val mergedRanges = ArrayList<CacheRange>()
        // first() cannot throw here, because cachedRanges is non-empty past the early return.
        var currentMerged = sortedRanges.first()
        for (i in 1 until sortedRanges.size) {
            val nextRange = sortedRanges[i]
            // Adjacent ranges merge as well as overlapping ones: [0,99] and [100,149] become
            // [0,149], since 99 + 1 >= 100.
            if (currentMerged.end + 1 >= nextRange.start) {
                // 合并重叠或相邻的范围
                currentMerged = CacheRange(
                    currentMerged.start,
                    maxOf(currentMerged.end, nextRange.end)
                )
            } else {
                mergedRanges.add(currentMerged)
                currentMerged = nextRange
            }
        }
        // 添加最后一个合并范围
        mergedRanges.add(currentMerged)
        return mergedRanges
    }

    /**
     * 构建请求的分片信息（考虑已缓存的范围）
     */
    fun buildSegmentRequests(
        version: String,
        cachedRanges: ArrayList<CacheRange>,
        allSegments: List<SegmentItem>,
        newCachedRanges: List<CacheRange>,
        rangeStart: Long,
        rangeEnd: Long,
    ): List<SegRequestInfo> {
        // A set, so an identical request built twice is kept only once.
        val requests = mutableSetOf<SegRequestInfo>()
        var overrideCachedRanges = mergeCachedRanges(cachedRanges, newCachedRanges)
        var uncachedRange = findUncachedRange(overrideCachedRanges, rangeStart, rangeEnd)
        // 遍历未缓存的范围，在其中寻找分片
        while (!uncachedRange.isEmpty() && requests.size < INIT_REQUEST_SEGMENT) {
            var reachedMax = false
            // 在当前未缓存范围内找到所有需要请求的分片
            for (i in allSegments.indices) {
                val segment = allSegments[i]
                // 检查分片是否与未缓存范围有重叠
                if (segment.startInFile <= uncachedRange.end && uncachedRange.start <= segment.lastByte) {
                    // 计算实际获取范围（取分片与范围的交集）
                    val fetchStart = maxOf(segment.startInFile, uncachedRange.start)
                    // Takes the intersection: segment [200,699] and gap [100,299] fetch [200,299].
                    val fetchEnd = minOf(segment.lastByte, uncachedRange.end)
                    requests += SegRequestInfo(
                        version = version,
                        range = CacheRange(fetchStart, fetchEnd),
                        segmentItem = segment
                    )
                }
                // Stops the segment scan once the cap is reached; reachedMax then ends the outer
                // loop as well.
                if (requests.size >= INIT_REQUEST_SEGMENT) {
                    reachedMax = true
                    break
                }
            }
            if (reachedMax) {
                break
            }
            // 继续检查后续的未缓存范围
            uncachedRange = findUncachedRange(overrideCachedRanges, uncachedRange.end + 1, rangeEnd)
        }
        return requests.toList()
    }

    fun isWriteMethod(method: String): Boolean {
        // Case-sensitive: every method other than exactly GET or HEAD counts as a write, including
        // "get".
        return !(method == "GET" || method == "HEAD")
    }

    /**
     * Multiplies two pairs of floats packed into longs, component by component.
     */
    fun Long.multiplyPackedFloats(other: Long): Long {
        // The high 32 bits hold x and the low 32 bits hold y, each as raw float bits. Example: (2,
        // 3) times (4, 0.5) gives (8, 1.5).
        val x1 = Float.fromBits((this ushr 32).toInt())
        val x2 = Float.fromBits((other ushr 32).toInt())
        val x = x1 * x2
        val y1 = Float.fromBits((this and 0x00000000FFFFFFFFL).toInt())
        val y2 = Float.fromBits((other and 0x00000000FFFFFFFFL).toInt())
        val y = y1 * y2
        // The low half is masked because widening y's bits would otherwise fill the high half with
        // its sign; shifting x discards that fill.
        return (x.toRawBits().toULong() shl 32 or (y.toRawBits().toULong() and 0xFFFFFFFFu)).toLong()
    }

    fun startServer(
        port: Int,
        isRetry: Boolean,
        onSuccess: (() -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        try {
            // Runs before every start attempt, including the retry made from the catch block.
            serverJob?.cancel()
            serverJob = null
            // An existing server is reused whatever port is requested, and onSuccess still runs.
            if (server == null) {
                serverPort = port
                GameDataManager.trackGameEvent("[webServer] new create, port: $port")
                // server is assigned before start(), so after a failing start stopServer in the
                // catch block can still stop and clear it.
                StaticFileServer(port).also { server = it }.start()
            } else {
                GameDataManager.trackGameEvent("[webServer] already exist, port: $port")
            }
            // Called inside the try, so an exception thrown by onSuccess is handled like a failed
            // start.
            onSuccess?.invoke()
        } catch (e: Exception) {
            // Clears server and resets serverPort, so the retry below goes through the create
            // branch.
            stopServer()
            GameDataManager.trackGameEvent("[webServer] create error: ${e.message}, port: $port")
            e.printStackTrace()
            if (isRetry) {
                GameDataManager.trackGameEvent("[webServer] retry")
                // Only one retry, because isRetry is false here. The retry passes the caller's
                // onSuccess and onError on, so the caller hears its outcome.
                startServer(FALLBACK_SERVER_PORT, false, onSuccess, onError)
            } else {
                GameDataManager.trackGameEvent("[webServer] failed")
                onError?.invoke("create error: ${e.message ?: "Unknown error"}")
            }
        }
    }

    fun stopServer() {
        GameDataManager.trackGameEvent("[webServer] stopWebServer")
        // Exceptions from stop are caught, so the fields below are still cleared.
        server?.run {
            try {
                // The listening socket is closed first, so no new connections arrive while
                // existing ones are closed.
                // NanoHTTPD's stop: closes the socket and every connection, then joins the server
                // thread.
                stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        server = null
        serverPort = DEFAULT_SERVER_PORT
    }

}
