/*
 * Manages the user's chosen music folders for a Compose screen and starts media scans of them. The
 * folder paths are kept as a JSON string list in ScanSettings.folderPaths. init reads that list
 * into folderList, and addFolder and removeFolder change the list and write it back through
 * saveData. addFolder turns a document-tree Uri into a file path, then scanFolder passes the
 * folder's files to MediaScannerConnection and waits for AudioDataManager to report ALL_DONE
 * before showing the audio count. removeFolder acts on the item stored by showRemoveDialog, so
 * showRemoveDialog must be called first; the companion scanMusic rescans all saved folders without
 * a view model.
 */
package com.raldanor.musicplayer.ui.mine

import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import com.android.billingclient.api.u_2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raldanor.base.recordFeature
import com.raldanor.ta.database.entity.audio.AudioFolderInfo
import datamanager.AudioDataManager
import media.ScanStage as ScanState
import hc.AnalyticsTracker
import hc.getPathFromUri
import rg.FolderItem
import app.ads.MiscUtils as StringUtils
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ScanMusicViewModel : ViewModel() {

    /**
     * Every change replaces the whole ScanViewState through copy, so any Compose reader of this
     * state recomposes.
     */
    var viewState by mutableStateOf(ScanViewState())

    val folderList = mutableStateListOf<FolderItem>()

    /**
     * Passed as the source tag to every analytics event sent from this class.
     */
    var from: String? = null

    /**
     * A new scan cancels the previous collector, and each collector cancels itself after it sees
     * ALL_DONE.
     */
    internal var scanJob: Job? = null

    /**
     * Set by showRemoveDialog and read by removeFolder; it is not cleared after removal.
     */
    private var tempInfo: FolderItem? = null

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val paths = ScanSettings.folderPaths
            // With no saved setting, only the loading flag is cleared and folderList stays empty.
            if(paths.isEmpty()) {
                withContext(Dispatchers.Main) {
                    viewState = viewState.copy(showLoading = false)
                }
                return@launch
            }
            // Malformed JSON gives an empty list instead of an exception, so loading is still
            // hidden below.
            val pathList = kotlin.runCatching {
                Gson().fromJson<List<String?>>(paths,object : TypeToken<List<String?>>(){}.type)
            }.getOrNull() ?: emptyList()
            val initList = arrayListOf<FolderItem>()
            pathList.forEach {
                // Null or empty entries are skipped, so they never become list items.
                if(!it.isNullOrEmpty()) {
                    val folderItem = u_2.j(AudioFolderInfo(path = it))
                    initList.add(folderItem)
                }
            }
            // The snapshot state is changed on Main, and showLoading is cleared in the same step
            // as the list is filled.
            withContext(Dispatchers.Main) {
                viewState = viewState.copy(showLoading = false)
                folderList.addAll(initList)
            }
        }
    }

    /**
     * Builds the document Uri of the tree's root, then resolves it to a path; any exception is
     * tracked as uri_error with the raw Uri and gives null.
     */
    private fun getDocumentTreePathFromUri(treeUri: Uri): String? {
        val result = runCatching {
            val docUri = DocumentsContract.buildDocumentUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)
            )

            getPathFromUri(AppContext.getContext(), docUri)
        }
        if(result.exceptionOrNull()!=null) {
            AnalyticsTracker.trackEvent("uri_error", treeUri.toString(), from = from)
        }
        return result.getOrNull()
    }

    /**
     * Sums the stored audio counts of f and every subfolder, e.g. a root with 3 tracks and one
     * subfolder with 2 gives 5; folders with no stored info add 0, and a non-directory f gives 0.
     */
    internal fun queryFolderAudioCount(f: File): Int {
        val list = arrayListOf<String>()
        getFolderPaths(f, list)
        var count = 0
        list.forEach {
            val info = AudioDataManager.getAudioFolderInfo(it)
            count += info?.audioCount?:0
        }
        return count
    }

    /**
     * Overwrites the setting with the full current list of paths, in list order.
     */
    private fun saveData() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = folderList.map {
                it.path
            }
            ScanSettings.folderPaths = Gson().toJson(list)
        }
    }
    /**
     * saveData runs even when tempInfo is null or was already removed.
     */
    fun removeFolder() {
        tempInfo?.let {
            folderList.remove(it)
        }
        saveData()
    }
    /**
     * saveData runs whether or not the path could be resolved or read.
     */
    fun addFolder(uri: Uri) {
        val path = getDocumentTreePathFromUri(uri)
        if(!path.isNullOrEmpty()) {
            val rootFile = File(path)
            if(rootFile.exists() && rootFile.canRead()) {
                AnalyticsTracker.trackEvent("add_folder_suc", from = from)
                recordFeature("scan_music")
                // The path check stops duplicate entries, but re-adding an existing folder still
                // rescans it.
                if(folderList.none { it.path == path }) {
                    val folderItem = u_2.j(AudioFolderInfo(path = path))
                    folderList.add(folderItem)
                }
                scanFolder(rootFile)
            }
        }
        saveData()
    }

    /**
     * If no files are collected, the loading flag is cleared and the result dialog opens right
     * away with a count of 0.
     */
    private fun scanFolder(file: File) {
        viewState = viewState.copy(showScanLoading = true)
        val paths = arrayListOf<String>()
        StringUtils.collectFiles(file, paths)
        if(paths.isNotEmpty()) {
            recordFeature("scan_music")
            scanJob?.cancel()
            var scanCount = 0
            // The callback fires once per file, so with 4 files the 4th call starts the collector,
            // resets the last scan time to 0 and refreshes the home audio.
            MediaScannerConnection.scanFile(AppContext.getContext(), paths.toTypedArray(), null) { path, _ ->
                scanCount++
                if(scanCount == paths.size) {
                    // The collector is launched before refreshAudio so it is already observing
                    // when the refresh changes the scan state.
                    scanJob = viewModelScope.launch {
                        AudioDataManager.scanStateLiveData.asFlow().collectLatest {
                            if(it == ScanState.ALL_DONE) {
                                // If the user has already hidden the loading through
                                // hideScanLoading, no result dialog is shown, but the collector is
                                // still cancelled.
                                if(viewState.showScanLoading) {
                                    withContext(Dispatchers.IO) {
                                        val audios = withContext(Dispatchers.IO) {
                                            queryFolderAudioCount(file)
                                        }
                                        viewState = viewState.copy(scanCount = audios)
                                        viewState = viewState.copy(showScanLoading = false, showScanResultDialog = true)
                                        AnalyticsTracker.trackEvent("scan_result_win_show", value = audios.toString(), from = from)
                                    }
                                }
                                // Stops after the first ALL_DONE so later scan states cannot
                                // reopen the dialog.
                                scanJob?.cancel()
                            }
                        }
                    }
                    AudioDataManager.setLastScanTime(0L)
                    AudioDataManager.refreshAudio("home_audio")
                }
            }
        } else {
            viewState = viewState.copy(scanCount = 0)
            viewState = viewState.copy(showScanLoading = false, showScanResultDialog = true)
            AnalyticsTracker.trackEvent("scan_result_win_show", value = "0", from = from)
        }
    }

    /**
     * Depth-first walk that adds each directory before its subdirectories; a null result from
     * listFiles skips that folder's children.
     */
    private fun getFolderPaths(directory: File, result: MutableList<String>) {
        if (!directory.isDirectory) {
            return
        }
        result.add(directory.absolutePath)
        directory.listFiles { file ->
            file.isDirectory
        }?.forEach { subDirectory ->
            getFolderPaths(subDirectory, result)
        }
    }

    fun showRemoveDialog(folderInfo: FolderItem) {
        tempInfo = folderInfo
        viewState = viewState.copy(showRemoveDialog = true)
    }

    fun hideRemoveDialog() {
        viewState = viewState.copy(showRemoveDialog = false)
    }

    fun hideScanLoading() {
        viewState = viewState.copy(showScanLoading = false)
    }

    fun hideScanResultDialog() {
        viewState = viewState.copy(showScanResultDialog = false)
    }

    companion object {
        /**
         * Resumes true when every file has been scanned or there is nothing to scan, and false
         * when no folders are saved.
         */
        suspend fun scanMusic(onFinish: () -> Unit) {
            withTimeoutOrNull(10000L) { //超时10S也直接返回
                suspendCancellableCoroutine<Boolean> { conti ->
                    val paths = ScanSettings.folderPaths
                    val pathList = kotlin.runCatching {
                        Gson().fromJson<List<String?>>(paths,object : TypeToken<List<String?>>(){}.type)
                    }.getOrNull() ?: arrayListOf()
                    if (pathList.isNotEmpty()) {
                        val paths = arrayListOf<String>()
                        pathList.forEach {
                            if(!it.isNullOrEmpty()) {
                                val rootFile = File(it)
                                StringUtils.collectFiles(rootFile, paths)
                            }
                        }
                        if(paths.isNotEmpty()) {
                            var scanCount = 0
                            MediaScannerConnection.scanFile(
                                AppContext.getContext(),
                                paths.toTypedArray(),
                                null
                            ) { path, _ ->
                                scanCount++
                                if (scanCount == paths.size) {
                                    // With 4 files this resumes on the 4th callback, once every
                                    // file has been reported.
                                    conti.resume(true)
                                }
                            }
                        } else {
                            conti.resume(true)
                        }
                    } else {
                        conti.resume(false)
                    }
                }
            }
           // Runs in every case, including after the timeout, because withTimeoutOrNull returns
           // null instead of throwing.
           onFinish()
        }
    }
}
