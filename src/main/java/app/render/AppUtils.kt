/*
 * Standalone helpers that share no state: connectivity checks through ConnectivityManager,
 * corner-distance geometry, an upload path builder, reading a channel string from an APK Signing
 * Block with the Walle ApkUtil, small Compose, reflection and argument-check helpers, a scroll
 * offset rule, and turning AudioInfo into UIAudioInfo.
 */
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
import app.util.NetworkMonitor as NetworkUtil
import com.meituan.android.walle.ApkUtil
import com.meituan.android.walle.SignatureNotFoundException
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.UUID
import kotlin.math.hypot

/**
 * A null receiver, or any exception from the service lookup or the cast, gives false; otherwise
 * the result is true only when an active network exists and reports isAvailable.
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
 * Only the exact names wifi, 2G, 3G, 4G and 5G pass through; any other name, or an exception from
 * the lookup, becomes unknown.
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
 * Measures from the point (width, height) to each corner of the rectangle (0,0)–(l,t) and returns
 * the largest; strict comparisons send ties to the later candidate. Example: width=1, height=1,
 * l=4, t=3 gives 1.41, 3.16, 3.61 and 2.24, so 3.61 wins.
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

/**
 * The suffix keeps the dot from the last '.', so photo.jpg gives .jpg; a hint with no dot, or an
 * empty one, gets .png.
 */
fun createUploadPath(suffixHint: String): String {
    val pos = suffixHint.lastIndexOf(".")
    val suffix = if (pos >= 0) {
        suffixHint.substring(pos)
    } else {
        ".png"
    }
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
            activeNetwork = null
        }
        // Reached when there is no active network or it is not connected: any connected entry in
        // allNetworkInfo counts, and a null list leaves the result false.
        activeNetwork = connectivityManager.allNetworkInfo?.firstOrNull { it != null && it.isConnected }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return activeNetwork != null
}

/**
 * Returns null when the file can't be read, has no signing block or lacks the fixed ID entry; both
 * handles are closed in finally before any bytes are decoded as UTF-8.
 */
fun readChannelFromApk(apkFile: File): String? {
    var map: Map<Int, ByteBuffer?>? = null
    var randomAccessFile: RandomAccessFile? = null
    var channel: FileChannel? = null
    try {
        randomAccessFile = RandomAccessFile(apkFile, "r")
        channel = randomAccessFile.channel
        map = ApkUtil.findIdValues(ApkUtil.findApkSigningBlock(channel).first)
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

fun isSameClass(first: Any, second: Any) = first.javaClass == second.javaClass

fun updateRememberedValue(
    composer: androidx.compose.runtime.Composer,
    newValue: Any?,
    block: Function2<Any?, Any?, Unit>
) {
    // Writes only when the composer is inserting or the stored value differs, so an unchanged value
    // skips both the update and the apply.
    if (composer.inserting || composer.rememberedValue() != newValue) {
        composer.updateRememberedValue(newValue)
        composer.apply(newValue, block)
    }
}

/**
 * Looked up by reflection; any failure to find or invoke the method is swallowed, so the call then
 * does nothing.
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

/**
 * For l < t, forward: offset ≥ l gives offset − l, else 0 if offset ≥ t − l, else offset;
 * reversed: offset < t − l gives offset, else t − l if offset < l, else offset − l. For l ≥ t: 0
 * reversed, t − l forward. Example l=10, t=100: forward 30 gives 20, reversed 95 gives 85.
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
    // isOnline depends only on whether the audio ID is a sync key; the AudioInfo itself is also
    // carried in the result.
    val isOnline =
        isSyncKey(info.audioId)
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

/** The receiver form of toAudioItem (the song lists map their AudioInfos with it). */
@JvmName("toAudioItemOf")
fun AudioInfo.toAudioItem(): UIAudioInfo = toAudioItem(this)
