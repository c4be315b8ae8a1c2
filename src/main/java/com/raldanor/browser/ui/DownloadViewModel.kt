/*
 * Shows the download page's two lists, tasks still downloading and finished files, and plays or
 * deletes items from them. The init block subscribes to the download manager's live lists, the
 * audio library list and the player's state flows, and each subscription rewrites the lists or the
 * play state in place. Finished items get their AudioInfo from the database by path in
 * fetchAudioDetail, then tags and cover through tryLoadDetail. The UI sends user input through
 * action, and a Play on an item whose info has not arrived waits until the audio list next
 * changes.
 */
package com.raldanor.browser.ui

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import com.android.billingclient.api.x_2
import app.util4.AppUtils
import app.player.report.PlayerManager
import com.raldanor.browser.download.Download
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.AudioDatabase
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import app.util.AppScopes as AppCoroutineScopes
import downloader.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import mediadata.AudioDetailLoader
import model.DownloadData
import model.MusicPlaySimpleData
import state.DownloadPageState
import tasks.TaskManager
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils
import java.io.File

class DownloadViewModel : ViewModel() {

    /**
     * Both lists are changed in place by the collectors and by deletes, so totalItem must be
     * recomputed after every add or remove.
     */
    var downloadingList = mutableListOf<DownloadData>()
    var downloadedList = mutableListOf<DownloadData>()
    var totalItem by mutableStateOf(0)
    var showDeleteConfirmDialog by mutableStateOf(false)
    var showLoading by mutableStateOf(false)

    /**
     * Rebuilt by the two player collectors, each keeping the other's field.
     */
    var musicPlaySimpleData = MusicPlaySimpleData()

    /**
     * Set by ClickDelete and read later by ConfirmDelete, after the user confirms the dialog.
     */
    var clickDownloadData: DownloadData? = null
    var playDownloadData: DownloadData? = null

    init {
        Download.initDownloadManager()
        viewModelScope.launch {
            DownloadManager.getDownloadingLiveData().asFlow().collect {
                // Tasks whose source is "background" never reach this page. A task key not yet
                // listed gets a new item, and every matching item is updated on each emission.
                it.filterNot { taskInfo -> taskInfo.source == "background" }.forEach { taskInfo ->
                    var curDownloadData = downloadingList.firstOrNull { it.taskKey == taskInfo.taskKey }
                    if (curDownloadData == null) {
                        downloadingList.add(DownloadData(taskInfo.taskKey).apply {
                            curDownloadData = this
                        })
                        totalItem = calcTotalItem()
                    }
                    curDownloadData?.let { data -> x_2.R(data, taskInfo) }
                }
            }
        }
        viewModelScope.launch {
            DownloadManager.getDownloadedLiveData().asFlow().collect {
                // The finished list is rebuilt from scratch on each emission, keeping only entries
                // whose file still exists on disk.
                downloadedList.clear()
                downloadedList.addAll(it.filterNot { it.source == "background" }.map {
                    DownloadData(it.taskKey).apply {
                        x_2.R(this, it)
                    }
                }.filter { File(it.path).exists() }).apply {
                    // tasks without a downloaded item that already has audio info
                    fetchAudioDetail(*it.filter {
                        downloadedList.firstOrNull { item -> item.taskKey == it.taskKey }?.audioInfo == null
                    }.map { it.dirPath + File.separator + it.fileName }.toTypedArray())
                    totalItem = calcTotalItem()

                    // A task present in both lists has finished, so it leaves the downloading
                    // section. Its flag is set after fetchAudioDetail has run, and only when that
                    // fetch found no audio info, so it stays true until a later fetchAudioDetail
                    // matches its path.
                    downloadedList.forEach { finishData ->
                        val downloading = downloadingList.firstOrNull { it.taskKey == finishData.taskKey }
                        if (downloading != null) {
                            downloadingList.remove(downloading)
                            finishData.isWaitingDetail = finishData.audioInfo == null
                            totalItem = calcTotalItem()
                        }
                    }
                }
            }
        }
        viewModelScope.launch {
            AudioDataManager.getAudioListLiveData().asFlow().collect {
                // Captured before the fetch, but these are the same objects, so items the fetch
                // fills in are then seen by tryLoadDetail; items still lacking info return from it
                // at once.
                val collectDownloaded = downloadedList.filter { it.audioInfo == null }
                fetchAudioDetail(*collectDownloaded.map { it.path }.toTypedArray())
                // A Play that arrived while its item was waiting for detail is carried out here,
                // after the fetch has had a chance to set its audioInfo.
                if (showLoading) {
                    showLoading = false
                    play()
                }
                collectDownloaded.forEach {
                    tryLoadDetail(it)
                }
            }
        }
        viewModelScope.launch {
            // If no player exists yet, the coroutine ends and the play state stays at its default.
            PlayerManager.getPlayer()?.playStateIsValidFlow?.collect {
                musicPlaySimpleData = MusicPlaySimpleData(it, musicPlaySimpleData.dataPath)
            }
        }
        viewModelScope.launch {
            PlayerManager.getPlayer()?.playingPathFlow?.collect {
                musicPlaySimpleData = MusicPlaySimpleData(musicPlaySimpleData.isValidPlay, it)
            }
        }
        Analytics.logEvent("download_page_show")
    }

    /**
     * Reads title, album, artist, duration and MIME type from the file into info. Blank album or
     * artist becomes "<unknown>", and a missing or non-numeric duration becomes 0.
     */
    private fun loadDetail(h: AudioDetailLoader, info: AudioInfo) {
        var mmr: MediaMetadataRetriever? = null
        try {
            mmr = MediaMetadataRetriever()
            // Marked before the read, so a file that throws is not tried again by tryLoadDetail.
            info.isLoadDetail = true
            mmr.setDataSource(AppContext.context, Uri.parse(info.path))
            var album = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            if (album?.trim().isNullOrEmpty()) album = "<unknown>"
            var artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            if (artist?.trim().isNullOrEmpty()) artist = "<unknown>"
            val mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: ""

            val durationS = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
            info.songName = h.formatText(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
            info.album = h.formatText(album)
            info.artist = h.formatText(artist)
            info.durationTime = durationS.toLongOrNull() ?: 0L
            info.mimeType = mimeType

        } catch (e: Exception) {
            // unreadable files keep the info they already have
        } finally {
            // Runs on success and failure alike, and only if the retriever was created.
            mmr?.release()
        }
    }

    /**
     * Needs audioInfo to be set already, normally by fetchAudioDetail. The metadata read and the
     * cover update run in the app-wide scope, so they can finish after this ViewModel is cleared.
     */
    fun tryLoadDetail(downloadData: DownloadData) {
        val info = downloadData.audioInfo ?: return
        if (info.isLoadDetail) return
        val loadDetail = {
            loadDetail(
                h = AudioDetailLoader,
                info = info
            )
        }
        val onDetailLoaded = {
            downloadData.cover.value = AppUtils.getCover(info)
        }
        if (info.isLoadDetail) {
            onDetailLoaded.invoke()
        } else {
            AppCoroutineScopes.appScope().launch {
                loadDetail.invoke()
                onDetailLoaded.invoke()
            }
        }
    }

    /**
     * Queries the database off the main thread, then returns to the caller's context to update
     * items. Rows are matched to finished items by exact path, for example a row for
     * "/music/a.mp3" fills only the item whose path is "/music/a.mp3". Matched items get cover and
     * info and stop waiting. Paths with no row change nothing.
     */
    suspend fun fetchAudioDetail(vararg Uristr: String) {
        var audioInfos: List<AudioInfo>? = null
        withContext(Dispatchers.IO) {
            audioInfos = AudioDatabase.audioDao.queryByPaths(*Uristr)
        }
        audioInfos?.let {
            it.forEach { audioInfo ->
                downloadedList.firstOrNull { item ->
                    item.path == audioInfo.path
                }?.let { data ->
                    data.cover.value = AppUtils.getCover(audioInfo)
                    data.audioInfo = audioInfo
                    data.isWaitingDetail = false
                }
            }
        }
    }

    fun action(action: DownloadAction) {
        when (action) {
            is DownloadAction.ConfirmDelete -> {
                clickDownloadData?.let { data ->
                    if (data.status.value == "SUCCESS") {
                        val musicPlaySimpleData1 = this.musicPlaySimpleData
                        if (musicPlaySimpleData1.isValidPlay && musicPlaySimpleData1.dataPath == data.path) {
                            ToastUtils.show(AppUtils.getString(R.string.song_playing))
                            return@let
                        }
                    }
                    // The callback drops the task from the downloading list and asks for the
                    // library to be refreshed, which reaches this page again through the audio
                    // list collector.
                    DownloadManager.deleteTask(data.taskKey, true) { _ ->
                        val deleteTarget = downloadingList.firstOrNull { item -> item.taskKey == data.taskKey }
                        if (deleteTarget != null) {
                            downloadingList.remove(deleteTarget)
                            totalItem = calcTotalItem()

                        }
                        AudioDataManager.refreshAudio("home_audio")
                    }
                }
            }

            is DownloadAction.ClickDelete -> {
                clickDownloadData = action.data
                showDeleteConfirmDialog = true
            }

            is DownloadAction.ShowDeleteDialog -> {
                showDeleteConfirmDialog = action.show
            }

            is DownloadAction.Play -> {
                playDownloadData = action.data
                // Items still waiting for detail only show the loading state. The audio list
                // collector plays them once the list changes.
                if (playDownloadData?.isWaitingDetail == true) {
                    showLoading = true
                } else {
                    play()
                }
            }

            is DownloadAction.PauseOrResume -> {
                DownloadManager.checkInit()
                val taskInfo = TaskManager.getTaskInfo(action.taskKey)
                taskInfo?.let {
                    // A task in "PAUSE" status is resumed. Any other status pauses it through its
                    // entry in the task map, and nothing happens if that entry is missing. A key
                    // with no task info is ignored.
                    if (it.status == "PAUSE") {
                        DownloadManager.resumeTask(action.taskKey)
                    } else {
                        DownloadManager.checkInit()
                        Logger.debug("DownloadManger pauseTask = " + action.taskKey)
                        val taskMap = TaskManager.taskMap
                        if (taskMap.containsKey(action.taskKey)) {
                            taskMap[action.taskKey]!!.pause()
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the chosen item within the whole library list, found with indexOf. A missing
     * audioInfo, or one not in the list, shows the hidden-song toast. A null library list returns
     * silently.
     */
    fun play() {
        val playAudio = playDownloadData?.audioInfo
        if (playAudio == null) {
            ToastUtils.show(AppUtils.getString(R.string.song_has_been_hidden))
            return
        }
        val audios: List<AudioInfo> = AudioDataManager.getAudioListLiveData().value ?: return
        val index = audios.indexOf(playAudio)
        if (index != -1) {
            val listType = AppUtils.getString(R.string.songs)
            PlayerManager.getPlayer()?.playMusic(audios, index, true, false, false, false, listType, "", "", "")
        } else {
            ToastUtils.show(AppUtils.getString(R.string.song_has_been_hidden))
        }
    }

    /**
     * Each non-empty list counts its size plus one. For example, 2 downloading and 3 finished give
     * 3 + 4 = 7, while 0 downloading and 3 finished give 4.
     */
    fun calcTotalItem(): Int {
        return (if (downloadingList.isNotEmpty()) downloadingList.size + 1 else 0) +
                (if (downloadedList.isNotEmpty()) downloadedList.size + 1 else 0)
    }

    /**
     * Marks the page state released and updates the task count before the ViewModel's own cleanup.
     */
    override fun onCleared() {
        DownloadPageState.setReleased(true)
        Download.updateTaskCount()
        super.onCleared()
    }

}
