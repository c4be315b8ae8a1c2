package app.dallezo

import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * PUTs a file's bytes to the upload URL the server handed out (upload_tmp's url_put). True when
 * the server answers with a success code; any failure gives false.
 */
class PutUrlUploadTask(private val file: File, private val putUrl: String) {

    operator fun invoke(): Boolean = runCatching {
        val request = Request.Builder().url(putUrl).put(file.asRequestBody(null)).build()
        OkHttpClient().newCall(request).execute().use { it.isSuccessful }
    }.getOrDefault(false)
}
