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
import com.raldanor.ta.database.entity.audio.AudioInfo
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

// The app's own helpers of app/render/AppUtils.kt, which stays out of the build: R8 merged them
// there with copies of library internals (Compose's LookaheadCapablePlaceable and Composer
// updater, the play-services Task await, an ad SDK's HTML script injection, the Walle channel
// reader) that don't build outside those libraries. Their callers import them from app.render.

/**
 * A null context, or any exception while querying, counts as no network.
 */
fun Context?.isNetworkAvailable(): Boolean {
    if (this == null) {
        return false
    }
    return try {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.activeNetworkInfo?.isAvailable == true
    } catch (e: Exception) {
        false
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
 * The feedback upload path for a file: its suffix with the dot (".png" when it has none) after a
 * random name.
 */
fun createUploadPath(suffixHint: String): String {
    val pos = suffixHint.lastIndexOf(".")
    val suffix = if (pos >= 0) suffixHint.substring(pos) else ".png"
    return "tmp/recycle/1m/client/upload/muso/feedback/${UUID.randomUUID()}$suffix"
}

/**
 * Connected when the active network is, or else when any network is.
 */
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
        if (networkInfo != null && networkInfo.isConnected) {
            return true
        }
        @Suppress("DEPRECATION")
        activeNetwork = connectivityManager.allNetworkInfo?.firstOrNull { it != null && it.isConnected }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return activeNetwork != null
}

/** The id of the channel entry in the APK signing block. */
private const val CHANNEL_BLOCK_ID = 1903654775

/**
 * The channel text stored in the APK signing block under [CHANNEL_BLOCK_ID], read as UTF-8. Null
 * on an I/O error, an APK without a signing block or without that entry.
 */
fun readChannelFromApk(apkFile: File): String? {
    val data = try {
        RandomAccessFile(apkFile, "r").use { file -> readSigningBlockEntry(file, CHANNEL_BLOCK_ID) }
    } catch (e: IOException) {
        null
    } ?: return null
    return String(data, Charsets.UTF_8)
}

/**
 * Finds the APK signing block (it ends right before the central directory, with the magic
 * "APK Sig Block 42") and returns the value of its id-value pair [id].
 */
private fun readSigningBlockEntry(file: RandomAccessFile, id: Int): ByteArray? {
    val length = file.length()
    // End of central directory: signature 0x06054b50, at least 22 bytes, followed by a comment of
    // up to 65535 bytes.
    val tailSize = minOf(length, 22L + 0xffff).toInt()
    val tail = ByteArray(tailSize)
    file.seek(length - tailSize)
    file.readFully(tail)
    val tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
    var eocd = -1
    for (i in tailSize - 22 downTo 0) {
        if (tailBuffer.getInt(i) == 0x06054b50) {
            eocd = i
            break
        }
    }
    if (eocd < 0) return null
    val centralDirOffset = tailBuffer.getInt(eocd + 16).toLong() and 0xffffffffL
    if (centralDirOffset < 32) return null
    // The block ends with its size (8 bytes) and the 16-byte magic.
    val footer = ByteArray(24)
    file.seek(centralDirOffset - 24)
    file.readFully(footer)
    val footerBuffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN)
    if (String(footer, 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return null
    val blockSize = footerBuffer.getLong(0)
    if (blockSize < 24 || blockSize > centralDirOffset - 8) return null
    // The pairs lie between the leading size field and the trailing size and magic.
    val pairsSize = (blockSize - 24).toInt()
    val pairs = ByteArray(pairsSize)
    file.seek(centralDirOffset - blockSize)
    file.readFully(pairs)
    val buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN)
    while (buffer.remaining() >= 12) {
        val pairLength = buffer.getLong()
        if (pairLength < 4 || pairLength > buffer.remaining()) return null
        val pairId = buffer.getInt()
        val valueLength = (pairLength - 4).toInt()
        if (pairId == id) {
            return ByteArray(valueLength).also { buffer.get(it) }
        }
        buffer.position(buffer.position() + valueLength)
    }
    return null
}

/**
 * The list item of a song: its titles, album and path as shown, and whether it is an online
 * (room or synced) song.
 */
fun toAudioItem(info: AudioInfo): UIAudioInfo {
    val isOnline =
        isSyncKey(info.audioId) ||
                RoomUrl.isOnlineRoom(info.path.orEmpty(), info.audioId)
    return UIAudioInfo(
        info.audioId,
        info.getDisplayTitle(),
        info.getAlbumOrDefault(),
        info.resolveTitle(),
        info.getDisplayPath(),
        info,
        isOnline,
        info.md5
    )
}

/** The receiver form of toAudioItem (app/playlist/SearchInitJob). */
@JvmName("toAudioItemOf")
fun AudioInfo.toAudioItem(): UIAudioInfo = toAudioItem(this)
