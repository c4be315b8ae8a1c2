/*
 * Backs a feedback screen that keeps typed content, contact text and attached image paths in
 * Compose state and mirrors them into companion-object fields so a draft can outlive one ViewModel
 * instance. The UI sends every change through dispatchAction. On Submit, the draft is cleared and
 * a background coroutine uploads each image (downscaled, EXIF-rotated and re-encoded as JPEG)
 * alongside a zip of recent logs. The returned URLs go into a JSON attachments string that is
 * posted with the text, and the temporary files are then deleted. onImageAdd, uploadLog and submit
 * all read and write the same "feedback" folder under the app cache directory.
 */
package com.raldanor.musicplayer.ui.feedback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import app.compose.NavigationHelper as Navigator
import app.compose.getLocalizedString as getString
import app.util.trackEvent
import com.raldanor.musicplayer.R
import ai.FileUploader
import ai.zipLogs
import api.FeedbackService
import app.context.AppContext
import app.util.AnalyticsEvents as Analytics
import app.config5.AppConfig
import app.util.NetworkMonitor as NetworkChecker
import app.util.showToast
import state.FeedbackState
import ui.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.c_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FeedbackViewModel : ViewModel() {
    /**
     * The initial state is built from the companion cache, so hasContent is true exactly when
     * cached content is non-empty.
     */
    var viewState by mutableStateOf(
        FeedbackState(cacheContent, cacheContract, cacheContent.isNotEmpty())
    )
        private set

    /**
     * Holds absolute paths of copies made by onImageAdd, not the original content URIs.
     */
    val imgList = mutableStateListOf<String>()

    /**
     * Sent as the "from" property of the attachments JSON, so it must be set before Submit is
     * dispatched.
     */
    var from = ""

    init {
        imgList.addAll(cacheImgList)
    }

    fun dispatchAction(action: FeedbackAction) {
        when (action) {
            is FeedbackAction.AddImage -> {
                onImageAdd(action.uri)
            }
            is FeedbackAction.ContactInput -> {
                viewState = viewState.copy(contract = action.contract)
            }
            is FeedbackAction.ContentInput -> {
                // Input is capped at 100 characters: a 130-character paste keeps its first 100,
                // and hasContent is then set true without checking whether that prefix is blank.
                if (action.text.length <= 100) {
                    viewState = viewState.copy(
                        content = action.text,
                        hasContent = action.text.isNotBlank()
                    )
                } else {
                    val newStr = action.text.substring(0, 100)
                    viewState = viewState.copy(content = newStr, hasContent = true)
                }
            }
            is FeedbackAction.RemoveImage -> {
                imgList.remove(action.path)
            }
            FeedbackAction.Submit -> {
                // Only connectivity is checked here: the success toast, cache clearing and popping
                // the screen all happen before the asynchronous upload finishes, so the server's
                // response never reaches the user.
                if (NetworkChecker.isConnected()) {
                    showToast(getString(R.string.feedback_success))
                    clearCache()
                    submit(
                        viewState.content,
                        viewState.contract,
                        imgList,
                    )
                    Navigator.popBackStack(null)
                } else {
                    showToast(getString(R.string.network_error_toast))
                }
                // Both analytics events fire whether or not the device was online.
                trackEvent("feedback", "feedback submit")
                Analytics.logEvent("feedback_submit")
            }
            FeedbackAction.SaveCache -> {
                cacheContent = viewState.content
                cacheContract = viewState.contract
                // This stores a reference to the live state list rather than a copy, so later
                // additions or removals by this instance also show up in the cache.
                cacheImgList = imgList
            }
        }
    }

    /**
     * Returns the uploaded URL of the zipped logs, or null if no zip was produced or the upload
     * returned nothing.
     */
    suspend fun uploadLog(): String? {
        val feedbackDir = File(AppContext.context.cacheDir, "feedback")
        if (!feedbackDir.exists()) {
            feedbackDir.mkdirs()
        }

        // A stale zip is removed first, so a failed zipLogs leaves no file and the method returns
        // null instead of uploading old logs.
        val outZip = File(feedbackDir, "log.zip")
        if (outZip.exists()) {
            outZip.delete()
        }

        val logZipDir = File(AppContext.context.filesDir, "log")
        if (!logZipDir.exists()) {
            logZipDir.mkdirs()
        }

        val plogDir = File(logZipDir, "plog")
        if (!plogDir.exists()) {
            plogDir.mkdirs()
        } else {
            // drop log files older than 14 days
            plogDir.listFiles()?.forEach { child ->
                val lastModified = child.lastModified()
                // The threshold is 1,209,600,000 ms, which still fits in Int arithmetic.
                if (System.currentTimeMillis() - lastModified > 14 * 24 * 60 * 60 * 1000) {
                    child.delete()
                }
            }
        }

        withContext(Dispatchers.IO) {
            zipLogs(outZip, plogDir)
        }

        return if (outZip.exists()) {
            // This inner return exits the function directly with uploadFile's result.
            return uploadFile(outZip)
        } else {
            null
        }
    }

    /**
     * The log and every image upload run concurrently as separate async tasks, and their results
     * are awaited in list order.
     */
    private fun submit(
        content: String,
        contract: String,
        imgList: List<String>,
    ) {
        c_2.b().launch(Dispatchers.IO) {
            val deferredLog = async { uploadLog() }
            val deferredList = imgList.map { path ->
                async {
                    uploadFile(File(path), true)
                }
            }
            val attachments = JsonObject().apply {
                // index advances only for successful uploads, so keys stay contiguous: with three
                // images where the second fails, the keys are "0" and "1".
                var index = 0
                deferredList.forEach {
                    val url = it.await() ?: return@forEach
                    addProperty("${index++}", url)
                }
            }.apply {
                deferredLog.await()?.let {
                    addProperty("logPath", it)
                }
                addProperty("from", from)
            }

            // Any API or network exception is swallowed and the result is discarded, so the
            // cleanup below runs either way.
            runCatching {
                ApiClient(
                    if (AppConfig.isDebug()) "http://test-api.player.example:8001"
                    else "https://api.player.example"
                )
                    .create(FeedbackService::class.java)
                    .submitFeedback(content, contract, attachments.toString())
            }

            val feedbackDir = File(AppContext.context.cacheDir, "feedback")
            if (!feedbackDir.exists()) {
                feedbackDir.mkdirs()
            }
            // Each image copy, its "compress_" sibling and log.zip are deleted, and a failed
            // delete is ignored.
            val usedFiles = imgList.flatMap { path ->
                val image = File(path)
                listOf(image, File(image.parent, "compress_" + image.name))
            } + File(feedbackDir, "log.zip")
            usedFiles.forEach { child ->
                runCatching {
                    if (child.exists()) {
                        child.delete()
                    }
                }
            }
        }
    }

    /**
     * Returns null unless the file is an existing regular file; with compress, it uploads a
     * re-encoded "compress_<name>" copy from the same folder.
     */
    suspend fun uploadFile(file: File, compress: Boolean = false): String? {
        return withContext(Dispatchers.IO) {
            var fileUploaded: File = file
            if (fileUploaded.isFile && fileUploaded.exists()) {
                if (compress) {
                    fileUploaded = File(fileUploaded.parent, "compress_" + file.name)
                    val srcPath: String = file.path

                    val newOpts = BitmapFactory.Options()
                    // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                    newOpts.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(srcPath, newOpts)
                    val w = newOpts.outWidth
                    val h = newOpts.outHeight

                    val hh = 800
                    val ww = 800

                    // Sample size is the smaller of the rounded ratios: for 4000x3000, beWidth is
                    // 5 and beHeight rounds 3.75 to 4, so be is 4 and the decode is about
                    // 1000x750.
                    var be = 1
                    if (h > hh || w > ww) {
                        val beWidth = Math.round(w / ww.toFloat())
                        val beHeight = Math.round(h / hh.toFloat())
                        be = if (beWidth < beHeight) beWidth else beHeight
                    }
                    newOpts.inSampleSize = be
                    newOpts.inJustDecodeBounds = false

                    // If the full decode fails, the original file is uploaded uncompressed.
                    var bitmap: Bitmap = BitmapFactory.decodeFile(srcPath, newOpts)
                        ?: return@withContext FileUploader().upload(file)

                    // Only the three rotation tags change degree; flips, a missing tag or an
                    // IOException leave it at 0.
                    var degree = 0
                    try {
                        val exif = ExifInterface(srcPath)
                        val orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    if (degree != 0) {
                        val m = Matrix()
                        m.postRotate(degree.toFloat())
                        bitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.width,
                            bitmap.height, m, true
                        )
                    }

                    // An existing compressed copy is deleted, and FileOutputStream recreates it
                    // before the JPEG is written at quality 50.
                    try {
                        if (!fileUploaded.exists()) {
                            fileUploaded.parentFile?.mkdirs()
                            fileUploaded.createNewFile()
                        } else fileUploaded.delete()
                        val fos = FileOutputStream(fileUploaded)
                        fos.use {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // If no compressed file could be written, the upload falls back to the
                    // original.
                    if (!fileUploaded.exists()) {
                        fileUploaded = file
                    }
                }
                FileUploader().upload(fileUploaded)
            } else {
               null
            }
        }
    }

    /**
     * Resets the shared draft so the next ViewModel instance starts empty.
     */
    private fun clearCache() {
        cacheContent = ""
        cacheContract = ""
        cacheImgList = emptyList()
    }

    /**
     * Copies the picked content into a cache file, because uploadFile works only with File paths.
     * The name comes from the URI hash, so picking the same URI twice overwrites one file and adds
     * its path twice.
     */
    private fun onImageAdd(uri: Uri) {
        viewModelScope.launch {
            // Failures are swallowed, so the image is silently not added. A null input stream
            // writes nothing, and the exists check then skips adding unless an earlier copy with
            // that name remains.
            runCatching {
                val feedbackDir = File(AppContext.context.cacheDir, "feedback")
                if (!feedbackDir.exists()) {
                    feedbackDir.mkdirs()
                }
                val saveFile = File(feedbackDir, "tmp_${uri.hashCode()}")
                withContext(Dispatchers.IO) {
                    AppContext.context.contentResolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(saveFile).use { output -> input.copyTo(output) }
                    }
                }
                if (saveFile.exists()) {
                    imgList.add(saveFile.absolutePath)
                }
            }
        }
    }

    /**
     * These fields last for the whole process and are shared by every instance, which is what
     * carries a draft across screens.
     */
    companion object {
        private var cacheContent = ""
        private var cacheContract = ""
        private var cacheImgList = emptyList<String>()
    }
}
