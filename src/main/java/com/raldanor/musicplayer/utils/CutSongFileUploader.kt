/*
 * Uploads a cut song file in the same two steps as the general uploader, but always requests the
 * fixed type pre_song_fb and, after a successful PUT, returns the file's MD5 instead of the signed
 * URL. A missing file, any thrown exception, an empty reply or URL, or a failed PUT all yield
 * null.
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

class CutSongFileUploader {
    suspend fun upload(file: File): String? {
        // isFile also rejects directories, which exist but are not regular files.
        if (!file.isFile || !file.exists()) return null
        // Declared outside the try so the computed hash is still in scope for the return at the
        // end.
        var md5 = ""
        val uploadUrlApi: UploadUrlApi =
            ApiClients.createService(UploadUrlApi::class.java)

        val response: BaseResponse<GetUploadUrlResponse>? = try {
            val filePath = file.absolutePath
            val ext: String? = FileUtils.getFileExtension(filePath)
            // If hashing throws, the empty string is both sent to the server and, after a
            // successful upload, returned.
            md5 = try {
                HashUtils.md5FilePath(filePath)
            } catch (e: Throwable) {
                null
            } ?: ""
            uploadUrlApi.getUploadUrl(
                AppInfo.deviceId,
                "pre_song_fb",
                ext ?: "",
                md5,
                file.length().toString()
            )
        } catch (e: Throwable) {
            null
        }
        val uploadUrlRsp: GetUploadUrlResponse = response?.data ?: return null

        val url = uploadUrlRsp.signUrl
        if (url.isNullOrEmpty()) return null
        val headerMap: Map<String, String>? = try {
            Gson().fromJson(uploadUrlRsp.heads, object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Throwable) {
            null
        }
        val request = Request.Builder()
            .method("PUT", ProgressFileBody(file, null))
            .headers(ApiClients.buildHeaders(headerMap))
            .url(url).build()
        val putResponse = try {
            ApiClients.getFallbackClient().newCall(request).execute()
        } catch (e: Throwable) {
            null
        }
        if (putResponse?.use { it.isSuccessful } != true) return null
        return md5
    }
}
