@file:JvmName("XScopedExtKt")

package activity

import android.app.PendingIntent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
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
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.logging.Logger

/*
 * The app's own storage helpers of XScopedExt.kt (scoped storage checks, SAF documents, stream
 * copies, the IntentSender launcher and its log), moved here from that file, which R8 had merged
 * with copies of library internals (kotlinx.serialization, Compose, coroutines, zxing); those stay
 * there, left out of the build, as the libraries' own classes are built.
 */

/**
 * 打开输入流：document 不为空时经 ContentResolver 打开，得不到流或 document 为空时打开 file。
 */
@Throws(FileNotFoundException::class)
fun openStream(uri: androidx.documentfile.provider.DocumentFile?, file: File): InputStream {
    return if (uri != null) {
        // A null stream from the resolver falls back to file. FileNotFoundException from
        // openInputStream propagates.
        AppContext.getAppContext().contentResolver.openInputStream(uri.uri) ?: FileInputStream(file)
    } else {
        FileInputStream(file)
    }
}

/**
 * 将字符串 URI 转换为文档对象；exists() 不成立时返回 null。
 */
fun String.toReadableDocument(): androidx.documentfile.provider.DocumentFile? {
    val uri = Uri.parse(this)
    val doc = try {
        androidx.documentfile.provider.DocumentFile.fromTreeUri(AppContext.getAppContext(), uri)
    } catch (e: IllegalArgumentException) {
        androidx.documentfile.provider.DocumentFile.fromSingleUri(AppContext.getAppContext(), uri)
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
 * Only alpha exactly 1 skips the layer. Any other value, including out-of-range ones, adds a
 * clipped graphicsLayer.
 */
fun Modifier.withAlpha(alpha: Float): Modifier =
    if (alpha != 1f) graphicsLayer(alpha = alpha, clip = true) else this

fun isScopedStorage(): Boolean = isScopedStorageRestricted()

/**
 * 检测 ScopedStorage 是否受限。
 * @return true 表示既不是外部存储管理者，也未使用 legacy storage（Android 10 及以上）
 */
fun isScopedStorageRestricted(): Boolean {
    return when {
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

/**
 * 在 fragment 中启动 IntentSender，挂起到结果返回；结果为 RESULT_OK 时返回 true。
 */
suspend fun launchCall(activity: FragmentActivity, sender: IntentSender): Boolean = suspendCoroutine { continuation ->
    val fragment = activity.supportFragmentManager.findFragmentByTag(TAG) as ActivityResultFragment?
        ?: ActivityResultFragment().also {
            // Committing now attaches the fragment at once, so startIntentSenderForResult below
            // can use it. Later calls reuse the fragment found by TAG.
            activity.supportFragmentManager.beginTransaction()
                .add(it, TAG)
                .commitNowAllowingStateLoss()
        }
    val callback = ResultContinuation(continuation)
    // Reading, bumping and registering the request code under one lock keeps concurrent calls from
    // sharing a code. The callback is stored before the launch so a result can always find it.
    synchronized(fragment) {
        val requestCode = fragment.flags
        fragment.flags = requestCode + 1
        ActivityResultFragment.pendingCallbacks.put(requestCode, callback)
        fragment.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0, null)
    }
}

suspend fun suspendLaunchCall(activity: FragmentActivity, sender: IntentSender): Boolean =
    withContext(Dispatchers.Main) {
        launchCall(activity, sender)
    }

suspend fun suspendLaunchCall(activity: FragmentActivity, intent: PendingIntent): Boolean =
    withContext(Dispatchers.Main) {
        launchCall(activity, intent.intentSender)
    }

fun lockStylePreviewPath(lockStyleType: String): String {
    val prefix = StringBuilder()
    val cacheDir = AppContext.getAppContext().cacheDir
    val file2 = File(cacheDir, "lock_style")
    if (!file2.exists()) {
        file2.mkdirs()
    }
    // Creates the lock_style directory as a side effect. Type "a" gives
    // <cacheDir>/lock_style/preview_a.mp4.
    prefix.append(file2).append('/')
    return prefix.append("preview_${lockStyleType}.mp4").toString()
}

fun copyStream(scope: CoroutineScope, ips: InputStream, out: OutputStream,
               bufSize: Int,
               onProgress: ((Long) -> Unit)?): Boolean {
    try {
            val buf = ByteArray(bufSize)
            var copied:Long = 0
            // Copying stops at end of stream or when the scope is cancelled.
            while (scope.isActive) {
                val hasRead = ips.read(buf)
                if (hasRead > 0) {
                    out.write(buf, 0, hasRead)
                    copied += hasRead

                    // onProgress receives the running total of bytes copied, not the chunk size.
                    onProgress?.invoke(copied)
                }else{
                    break
                }
            }

        return true

    } catch (e: Exception) {
        return false
    } finally {
        // Both streams are closed in every case, so callers must not reuse them.
        closeQuietly(ips)
        closeQuietly(out)
    }
}

/**
 * 关闭 Closeable，忽略 IO 异常
 */
fun closeQuietly(closeable: Closeable?) {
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
