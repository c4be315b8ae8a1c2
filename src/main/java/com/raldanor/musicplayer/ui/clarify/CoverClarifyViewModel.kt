/*
 * Runs a cover-enhancement flow for one track. startClarify checks the network and shows the
 * progress page. A background coroutine then uploads the cover, asks ClarifyApi to enhance it,
 * polls the task once a second and downloads the result into app files. Outcomes reach the UI
 * through the Compose viewState (page 0, 1 or 2) and the track through
 * AudioDataManager.updateCoverById. clarifyCover keeps the downloaded path so setUsingClarify can
 * switch between it and no cover, and each start cancels the previous clarifyJob so only the
 * latest run continues.
 */
package com.raldanor.musicplayer.ui.clarify

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.base.api.BaseResponse
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.api.CheckTaskResponse
import com.raldanor.musicplayer.api.EnhancedPicResponse
import com.raldanor.musicplayer.utils.AppFileUploader
import datamanager.AudioDataManager
import app.context.AppContext
import ob.ShareAppInfo
import pb.ByteUtils
import pg.ClarifyViewState
import app.intent2.MusicUtilsKt as PresetUtils
import sf.ClarifyApi
import tb.UserManager
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoverClarifyViewModel : ViewModel() {

    val api: ClarifyApi by lazy {
        ShareAppInfo.getService(ClarifyApi::class.java)
    }

    /**
     * The background job writes this state only inside AppUtils.withMain, either directly or
     * through showInitPage.
     */
    var viewState by mutableStateOf(ClarifyViewState())

    /**
     * Holds the downloaded file path with "customcover" appended; it stays null until a download
     * succeeds, so setUsingClarify(true) before that passes null on.
     */
    var clarifyCover: String? = null

    private var clarifyJob: Job? = null

    // Decodes the cover into a cached temp file; any failure yields null
    private fun getCoverFile(coverString: String?): File? {
        // Returns inside the lambda leave getCoverFile directly, so a cached file is returned
        // without decoding again, and only thrown exceptions reach getOrNull.
        return kotlin.runCatching {
            if (coverString.isNullOrEmpty()) {
                return null
            }
            val path = tempCoverPath(coverString)
            val file = File(path)
            if (file.isFile && file.exists()) {
                return file
            }
            val byteArray = ByteUtils.decode(coverString)
            if (byteArray.isEmpty()) {
                return null
            }
            FileOutputStream(file).use { fos ->
                fos.write(byteArray)
            }
            file
        }.getOrNull()
    }

    private fun tempCoverPath(cover: String): String {
        val cacheDir = File(AppContext.context.cacheDir, "temp")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The name depends only on the string's hashCode, so the same cover string always maps to
        // the same cache file.
        val path = "${cacheDir.absolutePath}/temp_${cover.hashCode()}.jpg"
        return path
    }

    fun setUsingClarify(id: String, using: Boolean) {
        viewState = viewState.copy(isUsingClarify = using)
        // Turning the cover off stores an empty string rather than clarifyCover.
        AudioDataManager.updateCoverById(id, if (using) clarifyCover else "")
        Analytics.logEvent(if (using) "clarify_use" else "clarify_no_use", null)
    }

    /**
     * The page reset runs even when isFailed is false; the reason is logged only for failures.
     */
    suspend fun showInitPage(isFailed: Boolean, reason: String) {
        AppUtils.withMain {
            viewState = viewState.copy(page = 0, isBusy = false)
            if (isFailed) {
                ToastUtils.show(AppUtils.getString(R.string.clarify_failed))
                Analytics.logEvent("clarify_fail", reason)
            }
        }
    }

    fun startClarify(id: String, cover: String, audioPath: String) {
        // When offline, the method returns before the progress page is shown or any job starts.
        if (!NetworkChecker.isConnected()) {
            ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
            return
        } else {
            showProgressPage()
        }
        clarifyJob?.cancel()
        clarifyJob = viewModelScope.launch(Dispatchers.Default) {
            val upload = uploadCover(cover, audioPath)
            if (upload.isNullOrEmpty()) {
                // upload cover fail
                showInitPage(true, "upload_fail")
                return@launch
            }
            AppUtils.log("clarify", "input: $upload")
            // An exception, a null data field or a null taskId or dstPic all end up as empty
            // strings, so the single emptiness check below covers every failure.
            val (task, target) = runCatching {
                api.enhancePic(UserManager.getToken(), upload).data?.let {
                    (it.taskId ?: "") to (it.dstPic ?: "")
                }
            }.getOrNull() ?: "" to ""
            AppUtils.log("clarify", "start: $target ---- $task")
            if (task.isEmpty() || target.isEmpty()) {
                // api enhance fail
                showInitPage(true, "clarify_fail")
                return@launch
            }
            // Each pass waits one second first. Processing keeps polling, success breaks out to
            // download, and anything else ends the run, including a null response from a failed
            // request, with failMsg or "" as the reason.
            while (true) {
                delay(1000)
                val checkTask = runCatching {
                    api.checkTask(UserManager.getToken(), task).data
                }.getOrNull()
                AppUtils.log("clarify", "check: $checkTask")
                if (checkTask != null && checkTask.isProcessing) {
                    continue
                }
                if (checkTask?.isSuccess == true) {
                    break
                } else {
                    showInitPage(true, checkTask?.failMsg ?: "")
                    return@launch
                }
            }
            val coverDir = File(AppContext.context.filesDir, "cover")
            if (!coverDir.exists()) {
                coverDir.mkdirs()
            }
            // The name comes from the result URL's hashCode, so the same target reuses the same
            // file.
            val coverFile = File(coverDir, "clarify_${target.hashCode()}.png")
            AppUtils.log("clarify", "start download")
            val download = PresetUtils.downloadFile(target, coverFile)
            if (download) {
                // uploadCover strips this suffix when such a value is passed back in as cover.
                clarifyCover = "${coverFile.absolutePath}customcover"
                AppUtils.log("clarify", "download suc $clarifyCover")
                AppUtils.withMain {
                    // The page is left unchanged here; only showResultPage moves to page 2.
                    viewState = viewState.copy(isBusy = true, isUsingClarify = true)
                }
                AudioDataManager.updateCoverById(id, clarifyCover)
                Analytics.logEvent("clarify_suc", null)
            } else {
                showInitPage(true, "download_fail")
            }
        }
    }

    suspend fun uploadCover(cover: String, inputPath: String): String? {
        if (cover.startsWith("http")) {
            return cover.removeSuffix("customcover")
        }
        val coverFile = when (cover) {
            inputPath -> getCoverFile(cover)
            else -> File(cover.removeSuffix("customcover"))
        }
        if (coverFile == null) {
            return null
        }
        val upload = AppFileUploader().upload(coverFile, "pic")
        return upload?.substringBefore("?")
    }

    private fun showProgressPage() {
        viewState = viewState.copy(page = 1, isBusy = false)
    }

    /**
     * Cancellation takes effect at the job's next suspension point, and viewState is not reset
     * here.
     */
    fun cancelClarify() {
        clarifyJob?.cancel()
    }

    fun showResultPage() {
        viewState = viewState.copy(page = 2, isBusy = false)
    }
}
