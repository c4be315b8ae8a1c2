/*
 * Small helpers for a file-and-preview feature: opening documents and streams, checking storage
 * restrictions, starting an IntentSender and suspending until its result, downloading and copying
 * files, building cache paths, and a few Compose, number and QR-matrix utilities. launchCall pairs
 * a fresh request code with a ResultContinuation inside a headless ActivityResultFragment. The
 * suspendLaunchCall overloads switch to the main thread before calling launchCall. Many helpers
 * read AppContext, so its context must be set before they run. TAG serves as both the fragment tag
 * and the log tag.
 */
package activity

import android.app.PendingIntent
import android.content.IntentSender
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import app.util.SystemUtils
import app.ui.widget.SingleChoiceItem
import app.compose.logInfoIfEnabled
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import personalise.ItemCallbackAdapter
import personalise.PreviewFileDownload
import app.ui.widget.id
import com.google.zxing.qrcode.encoder.ByteMatrix
import androidx.documentfile.provider.DocumentFile

/**
 * 打开输入流：document 不为空时经 ContentResolver 打开，得不到流或 document 为空时打开 file。
 */
@Throws(FileNotFoundException::class)
fun openStream(uri: DocumentFile?, file: File): InputStream {
    return if (uri != null) {
        // An exception thrown by openInputStream propagates; only a null stream falls back to
        // file.
        AppContext.getAppContext().contentResolver.openInputStream(uri.uri) ?: FileInputStream(file)
    } else {
        FileInputStream(file)
    }
}

/**
 * Reading LocalConfiguration.current subscribes the caller to configuration changes, so resources
 * are fetched again after, say, a locale change.
 */
@ReadOnlyComposable
@Composable
internal fun currentResources(): Resources {
    // 读取配置，使配置变化时重组
    LocalConfiguration.current
    return LocalContext.current.resources
}

/**
 * Text under 200 characters is returned unchanged. With index -1, a 250-character input gives five
 * dots plus its last 60 characters. Otherwise it keeps up to 30 characters on each side of index,
 * clamped to the text, with dots only on a side that was cut. For example, index 10 gives
 * characters 0 to 40 followed by dots.
 */
internal fun abbreviateSequence(index: Int, sequence: CharSequence): CharSequence {
    if (sequence.length < 200) return sequence
    if (index == -1) {
        val tailSize = sequence.length - 60
        if (tailSize <= 0) return sequence
        return "....." + sequence.subSequence(tailSize, sequence.length).toString()
    }

    // If we have offset, let's try to use the same window and do not underflow
    val mb = index - 30
    val me = index + 30
    val leadingEllipsis = if (mb <= 0) { ""
    } else {
        "....."
    }
    val trailingEllipsis = if (me >= sequence.length) { ""
    } else {
        "....."
    }
    return StringBuilder(leadingEllipsis).append(sequence.subSequence(if (mb < 0) 0 else mb, if (me > sequence.length) sequence.length else me).toString())
        .append(trailingEllipsis).toString()
}

/**
 * 将字符串 URI 转换为文档对象；exists() 不成立时返回 null。
 */
fun String.toReadableDocument(): DocumentFile? {
    val uri = Uri.parse(this)
    // fromTreeUri rejects a URI that is not a tree URI with IllegalArgumentException, and then the
    // same URI is retried as a single document.
    val doc = try {
        DocumentFile.fromTreeUri(AppContext.getAppContext(), uri)
    } catch (e: IllegalArgumentException) {
        DocumentFile.fromSingleUri(AppContext.getAppContext(), uri)
    }
    // Both false and null from exists() yield null.
    if (doc?.exists() == true) {
        return doc
    }
    return null
}

/**
 * 判断 path 是否为 SAF 文档 URI。
 */
fun String.isDocumentUri(): Boolean {
    return DocumentsContract.isDocumentUri(AppContext.getAppContext(), Uri.parse(this))
}

/**
 * Exactly 0 maps to 0, and anything below 0.25 (negatives included) maps to 1. Each further
 * quarter up to 1 maps to 2, 3 and 4, and 1 or more maps to 5. For example, 0.3f gives 2. NaN
 * fails every comparison and lands in 5.
 */
fun Float.floatBucket(): Int = when {
    this == 0f -> 0          // 值为0 时，就分在0 区间
    toDouble() < 0.25 -> 1
    toDouble() < 0.5 -> 2
    toDouble() < 0.75 -> 3
    this < 1f -> 4
    else -> 5
}

/**
 * 检测 4x4 矩阵是否为单位矩阵。
 */
fun isIdentityMatrix(values: FloatArray): Boolean {
    // A shorter array returns false instead of indexing out of range. Because the identity matrix
    // is symmetric, row-major and column-major order give the same answer.
    if (values.size < 16) return false
    return values[0] == 1f && values[1] == 0f && values[2] == 0f && values[3] == 0f &&
           values[4] == 0f && values[5] == 1f && values[6] == 0f && values[7] == 0f &&
           values[8] == 0f && values[9] == 0f && values[10] == 1f && values[11] == 0f &&
           values[12] == 0f && values[13] == 0f && values[14] == 0f && values[15] == 1f
}

/**
 * An alpha of exactly 1f adds no graphics layer. Any other value adds one that also clips the
 * content to its bounds.
 */
fun Modifier.withAlpha(alpha: Float): Modifier =
    if (alpha != 1f) graphicsLayer(alpha = alpha, clip = true) else this


/**
 * 将 Float 对打包到 Long 的高低 32 位中。
 */
internal fun packFloats(high: Float, low: Float): Long {
    val highBits = java.lang.Float.floatToRawIntBits(high).toLong()
    val lowBits = java.lang.Float.floatToRawIntBits(low).toLong()
    // The mask is needed because toLong sign-extends. For low = -1f, the raw bits 0xBF800000 would
    // otherwise become 0xFFFFFFFFBF800000 and overwrite the high half.
    return (highBits shl 32) or (lowBits and 0xFFFFFFFFL)
}

/**
 * 检测 ScopedStorage 是否受限。
 * @return true 表示既不是外部存储管理者，也未使用 legacy storage（Android 10 及以上）
 */
fun isScopedStorage(): Boolean = isScopedStorageRestricted()

fun isScopedStorageRestricted(): Boolean {
    return when {
        // isExternalStorageManager exists only from Android 11, so the Android 10 branch checks
        // the legacy flag alone.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            !Environment.isExternalStorageManager() &&
                    !Environment.isExternalStorageLegacy()
        }
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
            !Environment.isExternalStorageLegacy()
        }
        // Android 9 及以下: 无限制
        else -> false
    }
}

internal fun nonFiniteMessage(number: Number, key: String, output: String): String =
    "Unexpected special floating-point value $number with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
        "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\n" +
        "Current output: ${abbreviateSequence(-1, output)}"

/**
 * 在 fragment 中启动 IntentSender，挂起到结果返回；结果为 RESULT_OK 时返回 true。
 */
suspend fun launchCall(activity: FragmentActivity, sender: IntentSender): Boolean = suspendCoroutine { continuation ->
    val fragment = activity.supportFragmentManager.findFragmentByTag(TAG) as ActivityResultFragment?
        ?: ActivityResultFragment().also {
            // An existing fragment under TAG is reused. A new one is committed synchronously, so
            // it is attached before startIntentSenderForResult runs on it, and allowing state loss
            // keeps a commit after saved state from throwing.
            activity.supportFragmentManager.beginTransaction()
                .add(it, TAG)
                .commitNowAllowingStateLoss()
        }
    val callback = ResultContinuation(continuation)
    // The lock on the fragment class makes taking the next code, registering the callback and
    // starting the sender one step. This keeps two concurrent callers from sharing a code, and the
    // callback is registered before the sender starts.
    synchronized(ActivityResultFragment::class.java) {
        val requestCode = ActivityResultFragment.nextRequestCode
        ActivityResultFragment.nextRequestCode = requestCode + 1
        ActivityResultFragment.pendingCallbacks.put(requestCode, callback)
        fragment.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
    }
}

/**
 * Runs the fragment transaction and the start on the main thread, whatever dispatcher the caller
 * uses.
 */
suspend fun suspendLaunchCall(activity: FragmentActivity, sender: IntentSender): Boolean =
    withContext(Dispatchers.Main) {
        launchCall(activity, sender)
    }

suspend fun suspendLaunchCall(activity: FragmentActivity, intent: PendingIntent): Boolean =
    withContext(Dispatchers.Main) {
        launchCall(activity, intent.intentSender)
    }

/**
 * On a device reporting 2 GB of memory or less, or when url is empty, the adapter is invoked with
 * false right away and the reason is logged. No work is started in those cases, and the function
 * returns null. Otherwise it returns the IO Job that runs PreviewFileDownload.
 */
fun downloadFile(
    scope: CoroutineScope,
    key: String,
    item: SingleChoiceItem,
    url: String,
    file: File,
    outputFile: File,
    needDown: (String) -> Boolean,
    onComplete: (Boolean, SingleChoiceItem) -> Unit
): Job? {
    val callback = ItemCallbackAdapter(onComplete, item)

    if (SystemUtils.getMemoryGb() <= 2f) {
        callback.invoke(false)
        logInfoIfEnabled("download fail: ram", key)
        return null
    }

    if (url.isEmpty()) {
        callback.invoke(false)
        logInfoIfEnabled("download fail: Url is empty.", key)
        return null
    }
    return scope.launch(Dispatchers.IO) {
        PreviewFileDownload(key, url, file, scope, outputFile, item, needDown, callback).run()
    }
}

/**
 * Builds filesDir/personalise/player/preview_<id>.mp4 from the item's id; no directory is created.
 */
fun previewFilePath(item: SingleChoiceItem): String {
    return StringBuilder()
        .append(AppContext.getAppContext().filesDir.toString() + "/personalise/player")
        .append("/preview_")
        .append(item.id)
        .append(".mp4")
        .toString()
}

/**
 * Creates cacheDir/lock_style if it is missing. Type "a" then gives .../lock_style/preview_a.mp4.
 */
fun lockStylePreviewPath(lockStyleType: String): String {
    val prefix = StringBuilder()
    val cacheDir = AppContext.getAppContext().cacheDir
    val lockStyleDir = File(cacheDir, "lock_style")
    if (!lockStyleDir.exists()) {
        lockStyleDir.mkdirs()
    }
    prefix.append(lockStyleDir).append('/')
    return prefix.append("preview_${lockStyleType}.mp4").toString()
}

/**
 * 通用 Equals 方法
 */
internal inline fun equalsNullable(first: Any?, second: Any?): Boolean {
    // The identity check short-circuits before equals is called. Two nulls are equal, and null
    // never equals a non-null value.
    return if (first == null) {
        second == null
    } else {
        (first === second || (first == second))
    }
}

/**
 * itemCount is the previously known index. It is returned when there is no key, no items, the key
 * is still at that index, or getIndex gives -1. Otherwise the key's new index is returned, so a
 * key moved from 3 to 5 yields 5.
 */
fun findItemIndex(
    itemCount: Int,
    itemProvider: LazyLayoutItemProvider,
    allowedKey: Any?
): Int {
    if (allowedKey == null) return itemCount
    if (itemProvider.itemCount == 0) return itemCount

    if (itemCount < itemProvider.itemCount && allowedKey == itemProvider.getKey(itemCount)) {
        // The item structure did not change, return the allowed item
        return itemCount
    }
    val newIndex = itemProvider.getIndex(allowedKey)
    return if (newIndex != -1) {
        newIndex
    } else {
        itemCount
    }
}

/**
 * Returns true only once read reports no more bytes. Cancelling the scope or any exception yields
 * false, and both streams are closed in every case. onProgress gets the running total, for example
 * 4096 and then 8192 for two full 4096-byte reads.
 */
fun copyStream(scope: CoroutineScope, ips: InputStream, out: OutputStream,
               bufSize: Int,
               onProgress: ((Long) -> Unit)?): Boolean {
    try {
            val buf = ByteArray(bufSize)
            var copied:Long = 0
            var finished = false
            while (scope.isActive) {
                val hasRead = ips.read(buf)
                if (hasRead > 0) {
                    out.write(buf, 0, hasRead)
                    copied += hasRead

                    onProgress?.invoke(copied)
                }else{
                    finished = true
                    break
                }
            }

        return finished

    } catch (e: Exception) {
        return false
    } finally {
        closeQuietly(ips)
        closeQuietly(out)
    }
}

/**
 * 关闭 Closeable，忽略 IO 异常
 */
fun closeQuietly(closeable: Closeable?) {
    // Only IOException is swallowed, and a null closeable is skipped.
    try {
        closeable?.close()
    } catch (_: IOException) {
    }
}

private const val TAG = "x_scoped"

/**
 * Debug 日志
 */
internal fun logMessage(message: String) {
    Logger.debug(TAG, message)
}

fun log(message: String) = logMessage(message)

/**
 * 错误日志（message + throwable）
 */
internal fun logError(message: String, throwable: Throwable?) {
    Logger.error(TAG, throwable?.message + message)
}

/**
 * Base penalty for a run of exactly five equal cells; each extra cell adds one.
 */
private const val PENALTY_N1 = 3

/**
 * 统计行或列中连续 5 个及以上相同值的罚分。
 */
internal fun runPenalty(b_: ByteMatrix, isHorizontal: Boolean): Int {
    // Scans rows when isHorizontal and columns otherwise, scoring runs of equal values; a run of 7
    // scores 3 + 2 = 5.
    var result = 0
    val iLen = if (isHorizontal) b_.height else b_.width
    val jLen = if (isHorizontal) b_.width else b_.height
    for (i in 0 until iLen) {
        var numSameBit = 0
        // Starting at -1 leaves the first cell's count at 1 whether or not it matches.
        var prevBit: Byte = -1
        for (j in 0 until jLen) {
            val bit = if (isHorizontal) b_.array[i][j] else b_.array[j][i]
            if (bit == prevBit) {
                numSameBit++
            } else {
                if (numSameBit >= 5) {
                    result += PENALTY_N1 + (numSameBit - 5)
                }
                // numSameBit = 1 兼容后续 numSameBit++
                numSameBit = 1
                prevBit = bit
            }
        }
        // A run that reaches the edge has no differing value to close it, so it is scored here.
        if (numSameBit >= 5) {
            result += PENALTY_N1 + (numSameBit - 5)
        }
    }
    return result
}

/**
 * Copies src into dest on the IO dispatcher (its body is CopyFileContinuation, which hands on to
 * copyStream); true when the copy ran to the end. Both streams are closed afterwards.
 */
@Suppress("UNCHECKED_CAST")
suspend fun copyFile(
    src: InputStream,
    dest: OutputStream,
    maxBuffer: Int,
    callbackProgress: ((Long) -> Unit)?
): Boolean = withContext(
    Dispatchers.IO,
    CopyFileContinuation(src, dest, maxBuffer, callbackProgress, null) as suspend CoroutineScope.() -> Boolean
)
