/*
 * Uploads a local file in two steps: it asks UploadUrlApi for a signed URL, sending the device id,
 * a type, the extension, the file's MD5 and its byte length, then PUTs the file to that URL with
 * the headers the reply supplies. Any exception at any step, a reply with no data, an empty URL or
 * a non-success PUT yields null; otherwise the signed URL is returned.
 */
package com.raldanor.musicplayer.utils

import musicplayer.api.ProgressFileBody
import musicplayer.api.UploadUrlApi
import app.config5.AppInfo
import okhttp3.Request
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.musicplayer.api.BaseResponse
import com.raldanor.musicplayer.api.GetUploadUrlResponse
import app.log.FileUtils
import app.util5.HashUtils
import app.network2.ApiClients
import java.io.File
import java.util.Locale

class AppFileUploader {
    suspend fun upload(file: File, type: String?): String? {
        if (!file.exists()) return null
        val uploadUrlApi: UploadUrlApi =
            ApiClients.createService(UploadUrlApi::class.java)

        val response: BaseResponse<GetUploadUrlResponse>? = try {
            val filePath = file.absolutePath
            val ext: String? = FileUtils.getFileExtension(filePath)
            // A hashing failure does not stop the upload; the MD5 is sent as an empty string
            // instead.
            val md5: String = try {
                HashUtils.md5FilePath(filePath)
            } catch (e: Throwable) {
                null
            } ?: ""
            uploadUrlApi.getUploadUrl(
                AppInfo.deviceId,
                // Without an explicit type, images are uploaded as "pic" and everything else as "song"
                type ?: (
                    if (listOf("png", "jpeg", "jpg").contains(
                            ext!!.lowercase(
                                Locale.ROOT
                            )
                        ))
                        "pic" else "song"
                    ),
                ext ?: "",
                md5,
                file.length().toString()
            )
        } catch (e: Throwable) {
            null
        }
        // Stops here when the request threw or the reply carried no data.
        val uploadUrlRsp: GetUploadUrlResponse = response?.data ?: return null

        val url = uploadUrlRsp.signUrl
        if (url.isNullOrEmpty()) return null
        val headerMap: Map<String, String>? = try {
            // The heads field is read as a JSON object mapping header names to values; unparsable
            // JSON leaves the map null instead of aborting the upload.
            Gson().fromJson(uploadUrlRsp.heads, object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Throwable) {
            null
        }
        val request = Request.Builder()
            .method("PUT", ProgressFileBody(file, null))
            .headers(ApiClients.buildHeaders(headerMap))
            .url(url).build()
        val putResponse = try {
            // execute() runs the PUT synchronously on the calling thread.
            ApiClients.getFallbackClient().newCall(request).execute()
        } catch (e: Throwable) {
            null
        }
        // Only a successful response counts; a failed call also returns null.
        if (putResponse?.use { it.isSuccessful } != true) return null
        // The caller gets the signed URL itself, not the MD5.
        return url
    }
}
