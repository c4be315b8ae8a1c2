package music.upload

import app.compose.logDebug
import app.compose.logInfoIfEnabled
import app.compose.logWarning
import app.compose.parseIntOrDefault
import app.config.DalleZoConfig
import app.config5.AppInfo
import app.network2.ApiClients
import app.util.AnalyticsEvents
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.raldanor.musicplayer.music.upload.GetUploadAcc
import java.io.File

class LTChunkUploader internal constructor(
    private val uploadApi: UploadApi,
    private val tagProvider: TagSupplier,
) {
    companion object {
        /** The chunk names known to be on the server, per song md5. */
        private val uploadedMd5s = HashMap<String, MutableSet<String>>()

        fun isChunkUploaded(md5: String, chunkName: String): Boolean {
            // A missing md5 entry counts as not uploaded.
            return uploadedMd5s[md5]?.contains(chunkName) == true
        }

        /**
         * Merges into the existing set for this md5 and never removes names already recorded.
         */
        fun addUploadedChunks(md5: String, chunks: List<String>) {
            var set = uploadedMd5s[md5]
            if (set == null) {
                uploadedMd5s[md5] = mutableSetOf()
                set = uploadedMd5s[md5]
                set!!.addAll(chunks)
            } else {
                set.addAll(chunks)
            }
        }
    }

    fun isChunkUploaded(md5: String, chunkName: String): Boolean = Companion.isChunkUploaded(md5, chunkName)

    /** The same per-md5 record of uploaded chunk names, as the upload callback adds to it. */
    val uploadedChunks: MutableMap<String, MutableSet<String>> get() = uploadedMd5s

    var uploadAcc: GetUploadAcc? = null
    var accFetchTime = 0L
    var lastMd5 = ""
        set

    /**
     * Returns true when the request succeeds, not when the chunk exists. Any exception yields
     * false.
     */
    suspend fun checkChunkUploadedOrNot(md5: String, startName: String, ver: String): Boolean {
        return try {
            val sb = StringBuilder()
            var startIdx = 1
            // For "index" or "cover.png", the query is "index,cover.png," followed by chunks 1 to
            // 10. A numeric name such as "5" queries "5,6,...,14". Any other name parses to -1 and
            // is queried alone.
            val availableChunkStartIdx = when {
                (startName == "index" || startName == "cover.png") -> {
                    sb.append("index").append(",")
                    sb.append("cover.png").append(",")
                    startIdx = 1
                    startIdx
                }

                else -> {
                    run {
                        startIdx = parseIntOrDefault(-1, startName);
                        startIdx
                    }
                }
            }
            if (availableChunkStartIdx == -1) {
                sb.append(startName)
            } else {
                // Ask about the next ten chunks in one request
                repeat(10) { i ->
                    if (i != 0) {
                        sb.append(",")
                    }
                    sb.append(availableChunkStartIdx + i)
                }
            }
            val names = sb.toString()
            val response = uploadApi.checkFile(AppInfo.deviceId, md5, names, ver)
            if (response.isSuccess()) {
                val chunks = response.data?.list?.toList() ?: emptyList()
                // Only the names the server returns are marked uploaded. A null list adds nothing.
                addUploadedChunks(md5, chunks)
                true
            } else {
                logInfoIfEnabled("checkChunkUploadedOrNot-> req error: ${response.msg}", tagProvider.invoke())
                false
            }
        } catch (t: Throwable) {
            logInfoIfEnabled("checkChunkUploadedOrNot-> req exp: $t", tagProvider.invoke())
            false
        }
    }

    suspend fun getUploadAcc(md5: String, ver: String): GetUploadAcc? {
        // The cached credentials are reused only for the same md5 and for under 90 minutes (90 *
        // 60 * 1000 = 5,400,000 ms). Any other md5 forces a fresh request.
        if (md5 == lastMd5 && uploadAcc != null && System.currentTimeMillis() - accFetchTime < 90 * 60 * 1000L) {
            return uploadAcc
        }
        return try {
            val response = uploadApi.getUploadAcc(AppInfo.deviceId, md5, ver)
            if (response.isSuccess()) {
                lastMd5 = md5
                accFetchTime = System.currentTimeMillis()
                uploadAcc = response.data
                uploadAcc
            } else {
                null
            }
        } catch (t: Throwable) {
            logWarning("getUploadAcc-> req exp: $t", tagProvider.invoke())
            null
        }
    }

    suspend fun isFileDone(md5: String): Boolean {
        return try {
            val response = uploadApi.isFileDone(AppInfo.deviceId, md5)
            if (response.isSuccess()) {
                // A missing body counts as not done.
                response.data?.res == true
            } else {
                false
            }
        } catch (t: Throwable) {
            logWarning("isFileDone-> req exp: $t", tagProvider.invoke())
            false
        }
    }

    internal suspend fun uploadFile(
        md5: String,
        force: Boolean,
        chunkBean: AudioChunkBean,
        uploadMd5Callback: Md5Callback,
        callback: UploadResultCallback
    ) {
        var resMsg = ""
        val name = chunkBean.name
        if (force) {
            logDebug("$md5 $name force upload....", tagProvider.invoke())
        } else {
            // force skips both the local and the remote check.
            if (isChunkUploaded(md5, name)) {
                resMsg = "1--$name is uploaded."
                callback.invoke(md5, name, true, resMsg)
                return
            }
            // The result is ignored. Only the cache lookup below decides, so a failed check falls
            // through to a real upload.
            checkChunkUploadedOrNot(md5, name, chunkBean.ver)
            if (isChunkUploaded(md5, name)) {
                resMsg = "2--$name is uploaded."
                callback.invoke(md5, name, true, resMsg)
                return
            }
        }
        try {
            val startTime = System.currentTimeMillis()
            val file = File(chunkBean.filePath)
            val fileName = file.name
            // Invoked before credentials are fetched, so it fires even when the upload then fails.
            uploadMd5Callback.invoke(md5)
            val getAccRes = getUploadAcc(md5, chunkBean.ver)
            if (getAccRes == null) {
                resMsg = "getUploadAcc error"
                callback.invoke(md5, name, false, "getUploadAcc error")
                return
            }
            // "index" and "cover.png" are never sent to analytics.
            val canReport = name != "index" && name != "cover.png"
            val startPos = chunkBean.startPosition
            val endPos = chunkBean.endPosition
            // "index" and "cover.png" are sent whole; other chunks are a byte range of the file
            val fileBody = if (name == "index" || name == "cover.png") {
                file.asRequestBody("application/octet-stream".toMediaType())
            } else {
                // endPos is exclusive. For example, start 0 and end 1048576 send 1 MiB. An
                // out-of-range position throws and is reported as a failed upload by the catch
                // below.
                val rawContents = file.readBytes().copyOfRange(startPos.toInt(), endPos.toInt())
                rawContents.toRequestBody("application/octet-stream".toMediaType())
            }
            val formBody = MultipartBody.Builder()
                .apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("name", name)
                    addFormDataPart("policy", getAccRes.policy ?: "")
                    addFormDataPart("OSSAccessKeyId", getAccRes.ossAccessKeyId ?: "")
                    addFormDataPart("success_action_status", "200")
                    addFormDataPart("signature", getAccRes.signature ?: "")
                    // dir and name are joined without a separator.
                    addFormDataPart("key", getAccRes.dir + name)
                    addPart(MultipartBody.Part.createFormData("file", fileName, fileBody))
                }
                .build()

            val request = Request.Builder()
                .url(getAccRes.host ?: "")
                .post(formBody)
                .build()
            // Integer division, so 1500 bytes logs as 1kb.
            logInfoIfEnabled("uploadFile-> $md5 -- $name uploading...... ${fileBody.contentLength() / 1024}kb", tagProvider.invoke())
            val httpClient = ApiClients.getHttpClient()
            val call = httpClient.newCall(request)
            val resp = call.execute()
            val isSuccessful = resp.isSuccessful
            if (isSuccessful.not()) {
                // resMsg stays empty on success and holds the response body only on failure.
                resMsg = resp.body?.string().orEmpty()
            }
            resp.close()
            //上报数据
            if (canReport) {
                val cost = System.currentTimeMillis() - startTime
                val success = if (isSuccessful) "1" else "0"
                val percent = DalleZoConfig().reportPercent
                AnalyticsEvents.sendEvent(
                    "listen_together", percent,
                    "act" to "upload",
                    "cost" to "$cost",
                    "state" to success,
                    "length" to "${endPos - startPos}",
                    "msg" to resMsg
                )
            }
            callback.invoke(md5, name, isSuccessful, resMsg)
        } catch (t: Throwable) {
            // A null message becomes the text "null".
            resMsg = t.message.toString()
            callback.invoke(md5, name, false, resMsg)
        }
    }
}
