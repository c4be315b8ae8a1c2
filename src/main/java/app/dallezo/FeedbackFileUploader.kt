/*
 * Uploads a file in two steps: it first asks the temporary-upload API for a put URL and a stored
 * filename, then sends the file to that URL on the IO dispatcher. The result is the stored
 * filename, or null when the request throws, is unsuccessful, has no data or URL, or the put
 * fails.
 */
package app.dallezo

import musicplayer.api.TmpUploadApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net.RetrofitBuilder
import app.util.SettingsStore
import app.util4.AppUtils
import java.io.File

class FeedbackFileUploader {

    suspend fun upload(file: File): String? {

        // A configured base URL always wins; only when it is empty does the debug flag choose
        // between the two fixed hosts.
        val baseUrl =
            SettingsStore.apiBase().ifEmpty { if (SettingsStore.debugApi) "http://test-api.app.example:8001" else "https://api.app.example" }

        val api = RetrofitBuilder(baseUrl).create(TmpUploadApi::class.java)

        val response = try {
            val uploadPath = AppUtils.createUploadPath(file.name)
            // The same debug flag also picks which upload endpoint is called.
            if (SettingsStore.debugApi) {
                api.uploadTmp(uploadPath)
            } else {
                api.uploadTmpSapi(uploadPath)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        val data = if (response?.isSuccess() == true) response.data else null

        if (data == null) {
            return null
        }

        val putUrl = data.url_put

        if (putUrl.isNullOrEmpty()) {
            return null
        }

        // Uploads the file to the returned put URL
        val success = withContext(Dispatchers.IO) {
            PutUrlUploadTask(file, putUrl)()
        }

        return if (success) data.filename else null
    }
}
