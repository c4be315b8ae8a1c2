package app.render

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.intent2.resolveTitle
import app.media2.isSyncKey
import app.music.ui.UIAudioInfo
import app.room.RoomUrl
import app.util.NetworkMonitor as NetworkUtil
import androidx.compose.ui.node.LookaheadCapablePlaceable
import app.ads.qe_2
import com.google.android.gms.tasks.Task
import com.meituan.android.walle.SignatureNotFoundException
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.hypot
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A null context, or any exception while querying, counts as no network.
 */
fun Context?.isNetworkAvailable(): Boolean {
    if (this == null) {
        return false
    }
    try {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        return networkInfo?.isAvailable == true
    } catch (e: Exception) {
        return false
    }
}

/**
 * Only the five known names pass through; any other name or an exception gives "unknown".
 */
fun getNetworkType(context: Context): String {
    return try {
        when (NetworkUtil.getNetworkTypeName(context)) {
            "wifi" -> "wifi"
            "2G" -> "2G"
            "3G" -> "3G"
            "4G" -> "4G"
            "5G" -> "5G"
            else -> "unknown"
        }
    } catch (e: Exception) {
        "unknown"
    }
}

/**
 * Largest distance from (width, height) to the corners (0,0), (l,0), (l,t) and (0,t). E.g.
 * width=0, height=0, l=3, t=4 gives 0, 3, 5, 4, so 5.
 */
fun maxCornerDistance(width: Float, height: Float, l: Float, t: Float): Float {
    val gLeftDis: Float = hypot(
        (0.0f - width).toDouble(),
        (0.0f - height).toDouble()
    ).toFloat()
    val gRightDis: Float = hypot(
        (l - width).toDouble(),
        (0.0f - height).toDouble()
    ).toFloat()
    val gBottomDistance: Float = hypot(
        (l - width).toDouble(),
        (t - height).toDouble()
    ).toFloat()
    val gTopDistance: Float = hypot(
        (0.0f - width).toDouble(),
        (t - height).toDouble()
    ).toFloat()
    return if (gLeftDis > gRightDis && gLeftDis > gBottomDistance && gLeftDis > gTopDistance) {
        gLeftDis
    } else if (gRightDis > gBottomDistance && gRightDis > gTopDistance) {
        gRightDis
    } else if (gBottomDistance > gTopDistance) {
        gBottomDistance
    } else {
        gTopDistance
    }
}

fun createUploadPath(suffixHint: String): String {
    val pos = kotlin.text.StringsKt.g0(suffixHint, ".", 6)
    // The suffix keeps its dot, e.g. "a.jpg" gives ".jpg"; a negative position falls back to
    // ".png".
    val suffix = if (pos >= 0) {
        suffixHint.substring(pos)
    } else {
        ".png"
    }
    // The random UUID gives each upload its own path.
    return "tmp/recycle/1m/client/upload/muso/feedback/${UUID.randomUUID()}$suffix"
}

fun isQuickNetwork(context: Context): Boolean {
    var activeNetwork: NetworkInfo? = null
    try {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager == null) {
            Log.w("ConnectivityStatus", "isQuickNet,ConnectivityManager==null")
            return false
        }
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            // Still counted as connected if the state query itself fails
            activeNetwork = networkInfo
            if (networkInfo.isConnected) {
                return true
            }
            // The active network is not connected, so clear it and fall back to any connected
            // network.
            activeNetwork = null
        }
        activeNetwork = connectivityManager.allNetworkInfo?.firstOrNull { it != null && it.isConnected }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return activeNetwork != null
}

/**
 * Returns null on I/O error, missing signature block, missing entry or decode failure. Channel and
 * file are closed whichever way the read ends.
 */
fun readChannelFromApk(apkFile: File): String? {
    var map: Map<Int, ByteBuffer?>? = null
    var randomAccessFile: RandomAccessFile? = null
    var channel: FileChannel? = null
    try {
        randomAccessFile = RandomAccessFile(apkFile, "r")
        channel = randomAccessFile.channel
        map = dh.a_2.b(dh.a_2.a(channel).a)
    } catch (e: IOException) {
    } catch (e: SignatureNotFoundException) {
    } finally {
        try {
            channel?.close()
        } catch (e: IOException) {
        }
        try {
            randomAccessFile?.close()
        } catch (e: IOException) {
        }
    }
    val data = map?.get(1903654775)?.let { buffer ->
        val arrayOffset = buffer.arrayOffset()
        buffer.array().copyOfRange(buffer.position() + arrayOffset, buffer.limit() + arrayOffset)
    }
    var text: String? = null
    if (data != null) {
        try {
            text = String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
    return text
}

/**
 * An already-finished task never suspends. Its exception is checked before cancellation, and only
 * then is the result returned.
 */
suspend fun <T> Task<T>.awaitTask(): T {
    if (isComplete) {
        val e = exception
        if (e != null) {
            throw e
        } else {
            return if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")

            } else {
                result
            }
        }
    }

    // Otherwise suspend until the completion listener resumes the continuation.
    return suspendCancellableCoroutine { cancellableContinuation ->
        addOnCompleteListener(kotlinx.coroutines.tasks.DirectExecutor.a, ps.b_2(cancellableContinuation))
    }
}

@JvmField
val networkError = v1.b_2(1008)

fun isSameClass(first: Any, second: Any) = first.javaClass == second.javaClass

fun updateRememberedValue(
    composer: androidx.compose.runtime.Composer,
    newValue: Any?,
    block: Function2<Any?, Any?, Unit>
) {
    // Writes only when composer.g() is true or the stored value differs, so an unchanged value
    // skips both p and b.
    if (composer.g() || composer.v() != newValue) {
        composer.p(newValue)
        composer.b(newValue, block)
    }
}

/**
 * Called through reflection, and any failure is ignored, so the suppressed throwable may be
 * dropped.
 */
fun addSuppressedSafely(throwable: Throwable, suppressed: Throwable) {
    try {
        Throwable::class.java.getDeclaredMethod(
            "addSuppressed",
            Throwable::class.java
        ).invoke(throwable, suppressed)
    } catch (e: Exception) {
    }
}

fun checkNonNegative(x: Int, name: String) {
    require(x >= 0) { "$name cannot be negative but was: $x" }
}

fun injectScript(scriptContent: String, html: String): String {
    val script = "<script type=\"text/javascript\">" + scriptContent + "</script>"
    androidx.appcompat.widget.l_2.g(html, "HTML is null or empty")
    val commentRanges = ArrayList<IntArray>()
    val htmlLength = html.length
    var i = 0
    // Each range runs from the "<!--" index to the "-->" index. E.g. "a<!--b-->c" records [1,6]
    // and resumes at 9. An unterminated comment runs to the end.
    while (i < htmlLength) {
        val startIndex: Int = html.indexOf(
            "<!--", i
        )
        if (startIndex < 0) {
            break
        }
        val endIndex: Int = html.indexOf(
            "-->", startIndex
        )
        if (endIndex >= 0) {
            commentRanges.add(
                intArrayOf(startIndex, endIndex)
            )
            i = endIndex + 3
        } else {
            commentRanges.add(
                intArrayOf(startIndex, htmlLength)
            )
            i = htmlLength
        }
    }
    val outComments = commentRanges.toTypedArray<IntArray>()
    // The extra 16 chars are spare capacity beyond html plus script.
    val sb = StringBuilder(html.length + script.length + 16)
    // Insertion points are tried in this order, and the first that succeeds wins through
    // short-circuit ||.
    val result: Boolean = qe_2.b(
        html, sb, qe_2.b,
        script, outComments
    ) ||
            qe_2.a(
                html, sb, qe_2.a,
                script, outComments
            ) ||
            qe_2.b(
                html, sb, qe_2.d,
                script, outComments
            ) ||
            qe_2.a(
                html, sb, qe_2.c,
                script, outComments
            ) ||
            qe_2.b(
                html, sb, qe_2.f,
                script, outComments
            ) ||
            qe_2.a(
                html, sb, qe_2.e,
                script, outComments
            ) ||
            qe_2.a(
                html, sb, qe_2.g,
                script, outComments
            )
    return if (result) {
        sb.toString()
    } else {
        // When no insertion point matches, the script goes before the whole html.
        script + html
    }
}

fun calculateAlignmentLine(node: LookaheadCapablePlaceable, alignmentLine: androidx.compose.ui.layout.AlignmentLine): Int {
    val parent = node.B0()
    if (parent == null) {
        androidx.compose.ui.internal.InlineClassHelperKt.b("Child of $node cannot be null when calculating alignment line")
    }
    var alignmentLinePosition: Int
    return if (node.I0().r()
            .containsKey(alignmentLine)
    ) {
        // A cached entry is returned as is; a null there becomes Int.MIN_VALUE.
        node.I0().r()[alignmentLine] ?: Int.MIN_VALUE
    } else {
        alignmentLinePosition = parent!!.c0(alignmentLine)
        // Int.MIN_VALUE means the parent has no such line, so it is returned without offset.
        if (alignmentLinePosition != Int.MIN_VALUE) {
            // Both flags are set only around M0() and cleared right after.
            parent.g_4 = true
            node.h = true
            node.M0()
            parent.g_4 = false
            node.h = false
            // For androidx.compose.ui.layout.HorizontalAlignmentLine the parent offset comes from k_2.b; otherwise from the upper 32 bits of
            // K0().
            alignmentLinePosition += if (alignmentLine is androidx.compose.ui.layout.HorizontalAlignmentLine) androidx.compose.ui.unit.IntOffset.b(parent.K0()) else (parent.K0() shr 32).toInt()
        }
        alignmentLinePosition
    }
}

/**
 * E.g. l=10, t=50, offset=20 gives 10 going forward and 20 reversed. When l >= t it gives 0
 * reversed, otherwise t - l.
 */
fun computeScrollOffset(offset: Int, l: Int, t: Int, reversed: Boolean): Int {
    return if (l < t) {
        val forward = !reversed
        val startCase = if (forward) l <= offset else t - l > offset
        if (startCase) {
            if (reversed) offset else offset - l
        } else {
            val endCase = if (reversed) l > offset else t - l <= offset
            if (endCase) {
                if (forward) 0 else t - l
            } else {
                if (forward) offset else offset - l
            }
        }
    } else {
        if (reversed) 0 else t - l
    }
}

fun toAudioItem(info: AudioInfo): UIAudioInfo {
    val audioId = info.audioId
    val title = info.getDisplayTitle()
    val album = info.getAlbumOrDefault()
    val displayTitle = info.resolveTitle()
    val displayPath = info.getDisplayPath()
    val isOnline =
        isSyncKey(info.audioId) ||
                RoomUrl.isOnlineRoom(info.getPath().orEmpty(), info.audioId)
    val md5 = info.md5
    return UIAudioInfo(
        audioId,
        title,
        album,
        displayTitle,
        displayPath,
        info,
        isOnline,
        md5
    )

}
