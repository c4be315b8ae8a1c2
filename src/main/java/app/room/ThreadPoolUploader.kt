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
    private val uploadApi: CoroutineScope,
    private val files: List<String>,
    var listener: UploadCallback
) {
    private var totalBytes = 0L
    private var cancelled = false
    var error = ""
    private val token: String by lazy(TokenInitializer)
    private val uploadIdProvider by lazy(UploadIdInitializer)
    private val bytesSent = AtomicLong(0)
    private val fileHashes = mutableMapOf<String, String>()
    private var uploadListener: Job? = null

    private val requestBody =
        ProgressUpdater(this)

    /**
     * Returns false when cancelled, when the file is missing, when there is no sign URL, or when
     * the PUT fails. Every case except cancel sets error.
     */
    private suspend fun uploadFile(file: File): Boolean {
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
            // A hashing failure gives an empty MD5 instead of aborting. The hash is still stored
            // under the absolute path.
            val fileMd5 = kotlin.runCatching {
                HashUtils.md5FilePath(filePath)
            }.getOrNull().orEmpty()
            fileHashes[filePath] = fileMd5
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
        val uploadUrlInfo = getUrlResponse?.data
        val signUrl = uploadUrlInfo?.signUrl
        // A thrown request, missing data or an empty signUrl all count as a failure here.
        if (uploadUrlInfo == null || signUrl.isNullOrEmpty()) {
            error = "get upload url error"
            return false
        }
        // Malformed heads JSON leaves heads null instead of failing the upload.
        val heads = kotlin.runCatching {
            Gson().fromJson<Map<String, String?>>(
                uploadUrlInfo.heads,
                object : TypeToken<Map<String, String?>>() {}.type
            )
        }.getOrNull()
        // Every file reports progress through the same shared requestBody.
        val request = Request.Builder()
            .method("PUT", ProgressFileBody(file, requestBody))
            .headers(ApiClients.buildHeaders(heads))
            .url(signUrl)
            .build()
        // Network exceptions are caught, and a null response is treated as failure.
        val res = kotlin.runCatching {
            ApiClients.getFallbackClient().newCall(request).execute()
        }.getOrNull()
        val ok = res != null && res.isSuccessful
        if (!ok) {
            error = "put file error"
        }
        return ok
    }
}
