/*
 * Uploads one local file in two stages. First it asks UploadApi for a signed URL, sending the
 * token, a kind ("pic" for png extensions, otherwise "song"), the extension, a content hash and
 * the byte length. Then it sends the file by PUT to that URL, with headers parsed from the
 * response's JSON heads. Each file's hash is recorded in fileHashes, keyed by absolute path. A
 * failing stage returns false and sets errorMessage to name that stage, and progressListener,
 * built with this instance, receives PUT progress.
 */
package com.raldanor.musicplayer.ui.room

import am.ProgressRequestBody
import am.UploadApi

import kotlin.LazyKt

import okhttp3.Request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hs.q1_2
import hs.w_2

import java.io.File
import java.util.concurrent.atomic.AtomicLong

import op.FileHashUtils

import qj.NetworkHelper

import app.log.FileUtils

import xn.RegionInitializer
import xn.UploadCallback
import xn.UploadProgressListener
import xn.UploadTokenInitializer

class ThreadPoolUploader(
    coroutineScope: u4.a_2,
    private val files: List<String>,
    private var listener: UploadCallback?
) {

    private val context: w_2 = coroutineScope
    private val tokenState = LazyKt.r(UploadTokenInitializer.INSTANCE)
    private val regionState = LazyKt.r(RegionInitializer.INSTANCE)
    private lateinit var scope: q1_2
    private var totalBytes = 0L
    private val requestCounter = AtomicLong(0L)
    val fileHashes = mutableMapOf<String, String>()

    var errorMessage = ""
    private var cancelled = false

    private val progressListener = UploadProgressListener(this)

    // Requests a signed upload URL for the file, then PUTs the file to it.
    suspend fun uploadFile(file: File): Boolean {
        // The cancel flag is checked only on entry, and this early return leaves errorMessage
        // unchanged.
        if (cancelled) {
            return false
        }
        if (!file.isFile || !file.exists()) {
            errorMessage = "file not exists"
            return false
        }
        val service = NetworkHelper.createService(UploadApi::class.java)
        val resp = try {
            val path = file.absolutePath

            val extension = FileUtils.getExtension(path)
            // A failed hash computation becomes an empty string instead of aborting, and that
            // empty value is still stored and sent.
            val hash = kotlin.runCatching { FileHashUtils.calculateHash(path) }.getOrNull() ?: ""
            fileHashes[path] = hash
            val data = service.getUploadUrl(
                tokenState.value,
                if (extension.lowercase() == "png") "pic" else "song",
                extension,
                hash,
                file.length().toString(),
            )
            data
        } catch (e: Throwable) {
            null
        }
        val uploadUrl = resp?.data
        if (uploadUrl != null && !uploadUrl.signUrl.isNullOrEmpty()) {
            // Malformed heads JSON yields null headers, and the PUT is still attempted.
            val heads = kotlin.runCatching {
                Gson().fromJson<Map<String, String>>(
                    uploadUrl.heads,
                    object : TypeToken<Map<String, String>>() {}.type
                )
            }.getOrNull()
            val request = Request.Builder()
                .g(
                    "PUT",
                    ProgressRequestBody(file, progressListener)
                )
                .f(NetworkHelper.buildHeaders(heads))
                .j(uploadUrl.signUrl)
                .b()
            val uploadResp = kotlin.runCatching {
                NetworkHelper.httpClient().c(request).execute()
            }.getOrNull()
            // A thrown call and a response whose h() is not true both count as failure, and the
            // response is closed either way.
            val success = uploadResp?.h() == true
            uploadResp?.close()
            if (!success) {
                errorMessage = "put file error"
            }
            return success
        }
        errorMessage = "get upload url error"
        return false
    }

}
