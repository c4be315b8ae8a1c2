/*
 * Uploads the selected files. For each file, uploadFile hashes it, asks the upload URL API for a
 * signed URL, and PUTs the file there with the returned headers. Every PUT body reports through
 * the one shared progress updater. upload() hands the run to ThreadPoolUploadStart, and the files
 * may then be uploaded at once. So cancelled, error, bytesSent and fileHashes are state shared
 * between those calls.
 */
package app.room

import app.log.FileUtils
import app.network2.ApiClients
import app.util5.HashUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import musicplayer.api.ProgressFileBody
import musicplayer.api.UploadUrlApi
import okhttp3.Request
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

class ThreadPoolUploader(
    val scope: CoroutineScope,
    val selectedSongList: List<String>,
    var listener: UploadCallback?
) {
    internal var totalBytes = 0L
    /**
     * Checked only at the start of uploadFile, so setting it skips files not yet begun, while a
     * PUT already under way still runs to its end.
     */
    internal var cancelled = false
    /**
     * Each failure path in uploadFile writes a short message here, and a later failure replaces an
     * earlier one.
     */
    var error = ""
    private val token: String by lazy(TokenInitializer)
    internal val uploadIdProvider = lazy(CoroutineExecutorFactory)
    internal val bytesSent = AtomicLong(0)
    /**
     * Maps each absolute path to its MD5, or to an empty string when hashing threw.
     */
    internal val fileHashes = LinkedHashMap<String, String>()
    internal var uploadListener: Job? = null

    /**
     * One progress body, built with this uploader, is shared by the PUT request of every file.
     */
    private val requestBody =
        ProgressUpdater(this)

    /**
     * Returns true only when the file exists, a signed URL is obtained and the PUT answers with a
     * 2xx status. When the run is cancelled it returns false and leaves error unchanged.
     */
    internal suspend fun uploadFile(file: File): Boolean {
        if (cancelled) return false
        if (!file.isFile || !file.exists()) {
            error = "file not exists"
            return false
        }
        val authService = ApiClients.createService(UploadUrlApi::class.java)
        val getUrlResponse = runCatching {
            val filePath = file.absolutePath
            val fileSuffix =
                FileUtils.getFileExtension(filePath)
            // A hashing failure is not fatal, since the URL is then requested with an empty MD5.
            val fileMd5 = kotlin.runCatching {
                HashUtils.md5FilePath(filePath)
            }.getOrNull().orEmpty()
            // The uploads run at once on the pool's threads: unguarded puts into the map lose hashes.
            synchronized(fileHashes) { fileHashes[filePath] = fileMd5 }
            // PNG files, in any letter case, are asked for as "pic" and every other suffix as
            // "song". The size goes as a decimal byte count.
            authService.getUploadUrl(
                token,
                if (fileSuffix.lowercase(Locale.ROOT) == "png") {
                    "pic"
                } else {
                    "song"
                },
                fileSuffix,
                fileMd5,
                file.length().toString()
            )
        }.getOrNull()
        // An exception from hashing or the API call, a response without data and an empty signUrl
        // all end as the same URL error.
        val uploadUrlInfo = getUrlResponse?.data
        val signUrl = uploadUrlInfo?.signUrl
        if (uploadUrlInfo == null || signUrl.isNullOrEmpty()) {
            error = "get upload url error"
            return false
        }
        // Unparseable heads become null rather than failing the upload, and the headers are then
        // built from null.
        val heads = kotlin.runCatching {
            Gson().fromJson<Map<String, String>>(
                uploadUrlInfo.heads,
                object : TypeToken<Map<String, String>>() {}.type
            )
        }.getOrNull()
        val request = Request.Builder()
            .method("PUT", ProgressFileBody(file, requestBody))
            .headers(ApiClients.buildHeaders(heads))
            .url(signUrl)
            .build()
        val res = kotlin.runCatching {
            ApiClients.getFallbackClient().newCall(request).execute()
        }.getOrNull()
        // A network exception leaves res null and counts as a failure, and closing the response
        // frees its connection.
        val ok = res != null && res.isSuccessful
        res?.close()
        if (!ok) {
            error = "put file error"
        }
        return ok
    }

    /** The files to upload, as the upload run (ThreadPoolUploadStart) names them. */
    val files: List<String> get() = selectedSongList

    /** Uploads every file at once; the listener gets the progress, the first error, or the uploaded keys. */
    suspend fun upload() = ThreadPoolUploadStart(this).start()
}
