package personalise

import app.context.AppContext
import app.ui.widget.SingleChoiceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/** Where a player style's files are unpacked: filesDir/personalise/player/<key>, as PlayerThemes reads them. */
fun getStyleFile(key: String): File = File(AppContext.getAppContext().filesDir, "personalise/player/$key")

/**
 * Downloads the assets of the personalise page: player-style packs, lock-screen videos and
 * previews. A download resumes a partial file, and reports through its callbacks.
 */
object PersonaliseDownloader {
    private val client by lazy { OkHttpClient() }

    /** The style being downloaded for the player, if any. */
    var currentItem: SingleChoiceItem? = null

    fun getCurrentInfo(): SingleChoiceItem? = currentItem

    fun setCurrentInfo(item: SingleChoiceItem?) {
        currentItem = item
    }

    /** The stored video of lock-screen style id. */
    fun lockStyleFile(id: String): File =
        File(AppContext.getAppContext().filesDir, "personalise/lock_screen/$id.mp4")

    /**
     * Downloads the pack of a player style (its remote resDownloadUrl) and unpacks it into
     * getStyleFile(key); onComplete gets whether the style's files are there.
     */
    fun download(scope: CoroutineScope, item: SingleChoiceItem, onComplete: (Boolean) -> Unit): Job =
        scope.launch(Dispatchers.IO) {
            val url = item.remoteData?.resDownloadUrl.orEmpty()
            val pack = File(AppContext.getAppContext().cacheDir, "temp/player_${item.key}.zip")
            var ok = url.isNotEmpty()
            if (ok) {
                downloadWithResume(item.key, url, pack, { done, total ->
                    if (total > 0) item.progress?.value = done.toFloat() / total
                }) { ok = it }
            }
            if (ok) ok = runCatching { unzip(pack, getStyleFile(item.key)) }.isSuccess
            pack.delete()
            withContext(Dispatchers.Main) { onComplete(ok) }
        }

    /**
     * Downloads url into file, then moves it to target; exists tells whether target is usable
     * afterwards. onComplete runs on the main thread with the outcome and the item.
     */
    fun download(
        scope: CoroutineScope,
        tag: String,
        item: SingleChoiceItem,
        url: String,
        file: File,
        target: File,
        type: Int,
        exists: (String) -> Boolean,
        onComplete: (Boolean, SingleChoiceItem) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        var ok = url.isNotEmpty()
        if (ok) downloadWithResume(tag, url, file, { _, _ -> }) { ok = it }
        if (ok) {
            target.parentFile?.mkdirs()
            ok = file.renameTo(target) || runCatching { file.copyTo(target, true); file.delete() }.isSuccess
        }
        ok = ok && exists(target.path)
        withContext(Dispatchers.Main) { onComplete(ok, item) }
    }

    /**
     * Fetches url into targetFile, asking only for the bytes past what the file already holds.
     * onProgress gets (bytes so far, total or -1); onComplete gets whether the file is whole.
     */
    suspend fun downloadWithResume(
        key: String,
        url: String,
        targetFile: File,
        onProgress: (Long, Long) -> Unit,
        onComplete: (Boolean) -> Unit,
    ) = withContext(Dispatchers.IO) {
        val result = runCatching {
            targetFile.parentFile?.mkdirs()
            val have = if (targetFile.exists()) targetFile.length() else 0L
            val request = Request.Builder().url(url).apply {
                if (have > 0) header("Range", "bytes=$have-")
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code} for $key")
                val append = response.code == 206
                val body = response.body ?: error("no body for $key")
                var done = if (append) have else 0L
                val total = body.contentLength().let { if (it < 0) -1L else it + done }
                FileOutputStream(targetFile, append).use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            onProgress(done, total)
                        }
                    }
                }
            }
        }
        onComplete(result.isSuccess)
    }

    private fun unzip(zip: File, dir: File) {
        dir.mkdirs()
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(dir, entry.name)
                // Entries may not leave the style's folder.
                if (!out.canonicalPath.startsWith(dir.canonicalPath)) continue
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { input.copyTo(it) }
                }
            }
        }
    }
}

/**
 * The end of a preview download: on success the downloaded file is moved to its place and checked
 * with onResult; onFinished gets the outcome on the main thread.
 */
internal class PreviewFileCoroutine(
    private val success: Boolean,
    private val tempFile: File,
    private val targetFile: File,
    private val downloadKey: String,
    private val item: SingleChoiceItem,
    private val onResult: (String) -> Boolean,
    private val onFinished: (Boolean) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var ok = success && targetFile.exists()
        if (ok && tempFile != targetFile) {
            tempFile.parentFile?.mkdirs()
            ok = targetFile.renameTo(tempFile) ||
                runCatching { targetFile.copyTo(tempFile, true); targetFile.delete() }.isSuccess
        }
        ok = ok && onResult(tempFile.path)
        if (ok) item.previewFilePath = tempFile.path
        withContext(Dispatchers.Main) { onFinished(ok) }
    }
}
