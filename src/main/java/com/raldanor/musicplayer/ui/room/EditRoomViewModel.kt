/*
 * Backs a screen that edits a room's title and song list, holding its state in Compose state so
 * the UI redraws on change. InitPage loads the stored songs once into originRoomSongList and
 * selectSongs, and every SetSongs or RemoveSong compares the two to rebuild newRoomSongList and
 * removeRoomSongList. Save asks for confirmation when songs were added and otherwise goes straight
 * to Update. Update uploads new audio and cover files with ThreadPoolUploader, whose success
 * callback hands the map of uploaded results to reqUpdateRoom. reqUpdateRoom then sends one JSON
 * of added and deleted songs together with the title and cover.
 */
package com.raldanor.musicplayer.ui.room

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.AppContext
import artwork.readCoverBytes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.raldanor.base.AppEvent
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import app.render.toAudioItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapper.convert
import app.music.ui.UIAudioInfo as AudioItem
import model.EditRoomState
import model.UploadListener
import okio.Buffer
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils
import java.io.File
import java.io.FileOutputStream

class EditRoomViewModel : ViewModel() {

    /**
     * Guards initPage so a repeated InitPage does not reload songs or overwrite the title the user
     * is editing.
     */
    private var isInit = false
    /**
     * Kept only so cancelUploading can stop a running upload; it is set after start() returns.
     */
    var uploader: ThreadPoolUploader? = null
    private var uploadingJob: Job? = null

    var viewState: EditRoomState by mutableStateOf(EditRoomState())

    /**
     * Must be set by InitPage before reqUpdateRoom runs, or reading roomInfo.id throws.
     */
    lateinit var roomInfo: RoomInfo
    var title = mutableStateOf("")
    var selectSongs = mutableStateListOf<AudioItem>()

    private var originRoomName = ""
    /**
     * Songs as loaded from the server; updateSelectSongs diffs selectSongs against this list to
     * find removals and additions.
     */
    val originRoomSongList = mutableListOf<AudioItem>()
    val newRoomSongList = mutableListOf<AudioItem>()
    val removeRoomSongList = mutableListOf<AudioItem>()

    /**
     * Created on first use under the app cache dir; tempCoverPath builds cover file names inside
     * it.
     */
    private val tempFileDir by lazy {
        val tempDirFile = File(AppContext.instance.cacheDir, "temp")
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs()
        }
        tempDirFile
    }

    // 初始化数据
    private fun initPage(info: RoomInfo) {
        // Only the first call has any effect.
        if (!isInit) {
            roomInfo = info
            originRoomName = info.title
            title.value = info.title
            loadUserSongList(info)
            isInit = true
        }
    }

    // 加载用户歌曲列表
    private fun loadUserSongList(info: RoomInfo) {
        // Loads off the main thread, then switches to Main because selectSongs is snapshot state
        // read by the UI. A null result leaves both lists empty.
        viewModelScope.launch(Dispatchers.IO) {
            val list = RoomTabLoader.loadRoomSongs(info.type, info.id, info.yType)
            val loaded = mutableListOf<AudioItem>()
            if (list != null) {
                for (music in list) {
                    loaded.add(music.convert.toAudioItem())
                }
            }
            withContext(Dispatchers.Main) {
                originRoomSongList.addAll(loaded)
                selectSongs.clear()
                selectSongs.addAll(originRoomSongList)
            }
        }
    }

    // 更新歌单名称、列表
    private fun updateRoom() {
        try {
            if (!NetworkChecker.isNetworkAvailable()) {
                ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
                return
            }
            // The flags block a second start while an upload runs (isError) or while a title-only
            // update is pending (isDone).
            if (viewState.isError || viewState.isDone) return
            // Cancels any earlier upload coroutine so only one job writes progress and state.
            uploadingJob?.cancel(null)
            uploadingJob = viewModelScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    viewState = viewState.copy(progress = 0f)
                }
                var coverFile = ""
                val fileList = mutableListOf<String?>()
                if (newRoomSongList.isNotEmpty()) { // 新的音频和封面
                    // Each new song adds two entries, its audio path and its extracted cover path,
                    // which is null when it has no cover.
                    fileList.addAll(newRoomSongList.flatMap { listOf(it.info.path, getCoverFile(it.info.path)) })
                }
                // When songs were removed, the room cover is taken from the first remaining
                // selected song that yields a cover.
                if (removeRoomSongList.isNotEmpty()) {
                    // 用第一首可用的封面作为歌单封面
                    for (item in selectSongs.toList()) {
                        if (coverFile.isEmpty()) {
                            coverFile = getCoverFile(item.info.path) ?: ""
                        }
                        if (coverFile.isNotEmpty()) fileList.add(coverFile)
                    }
                }

                // Nothing to upload, such as a title-only change, so the update request goes out
                // at once with no cover and an empty result map.
                if (fileList.isEmpty()) { // 原歌曲，直接更新歌单信息
                    withContext(Dispatchers.Main) { viewState = viewState.copy(isDone = true) }
                    reqUpdateRoom("", emptyMap())
                    return@launch // 执行结束
                }

                // 处理封面/歌曲 MD5获取
                withContext(Dispatchers.Main) { viewState = viewState.copy(isError = true) }
                val uploader = ThreadPoolUploader(viewModelScope, fileList,
                    object : UploadListener {
                        override suspend fun onSuccess(uploadedFiles: Map<String, String>) {
                            // uploadedFiles is keyed by local path; reqUpdateRoom looks up audio,
                            // song covers and coverFile in it.
                            reqUpdateRoom(coverFile, uploadedFiles)
                        }

                        override suspend fun onError(error: String) {
                            AppUtils.logError("listening_room", "update upload err:$error")
                            cancelUploading(AppUtils.getString(R.string.save_fail))
                        }

                        override fun onProgress(progress: Float) {
                            viewModelScope.launch {
                                // Maps uploader progress 0..1 onto 0.05..0.99, e.g. 0.5 gives 0.05
                                // + 0.47 = 0.52. Only success in reqUpdateRoom sets 1.
                                viewState = viewState.copy(progress = 0.05f + progress * 0.94f)
                            }
                        }
                    })
                uploader.start()
                this@EditRoomViewModel.uploader = uploader
            }
        } catch (e: Throwable) {
            AppUtils.logError("EditRoomViewModel", "UpdateRoom err:$e")
            ToastUtils.show(AppUtils.getString(R.string.common_tips_req_failed))
        }
    }

    // 更新歌单列表
    private fun updateSelectSongs() {
        // Kept songs must appear in selectSongs in their original order, followed by any new
        // songs. E.g. origin [A,B,C] and selected [A,C,D]: A and C match, so B is removed and D is
        // new. Selected [B,A] against origin [A,B] marks A removed and also new.
        newRoomSongList.clear()
        // 查找要删除的歌曲
        var j = 0
        removeRoomSongList.clear()
        for (item in originRoomSongList) {
            if (j < selectSongs.size && selectSongs[j].id == item.id) {
                j++
            } else {
                removeRoomSongList.add(item)
            }
        }
        var i = j
        while (i < selectSongs.size) {
            val audio = selectSongs[i]
            newRoomSongList.add(audio)
            i++
        }
        // The size shown counts only newly added songs.
        refreshFileSize()
    }

    // 取消上传操作
    fun cancelUploading(msg: String? = null) {
        // Runs on the main dispatcher of viewModelScope, clearing isError so Update can run again.
        // The toast appears only when a message is given.
        viewModelScope.launch {
            viewState = viewState.copy(isError = false)
            msg?.let { ToastUtils.show(msg) }
        }
        uploader?.cancel()
        uploader = null
        uploadingJob?.cancel(null)
        uploadingJob = null

    }

    fun dispatch(action: EditRoomAction) {
        when(action) {
            is EditRoomAction.Save -> {
                // Adding songs shows the confirm dialog first; removals and title edits update
                // directly.
                val saveAction = if (newRoomSongList.isEmpty()) EditRoomAction.Update else EditRoomAction.ConfirmSave(true)
                dispatch(saveAction)
            }

            is EditRoomAction.SetSongs -> {
                selectSongs.clear()
                selectSongs.addAll(action.list)
                updateSelectSongs()
            }
            is EditRoomAction.InitPage -> { initPage(action.roomInfo) }
            is EditRoomAction.RemoveSong -> {
                selectSongs.remove(action.song)
                updateSelectSongs()
            }

            is EditRoomAction.ConfirmSave -> {
                // Without a network the dialog is never shown.
                if (!NetworkChecker.isNetworkAvailable()) {
                    ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
                    return
                }
                viewState = viewState.copy(showConfirm = action.isShow)
            }

            is EditRoomAction.Cancel -> cancelUploading()
            is EditRoomAction.Update -> updateRoom()
            is EditRoomAction.SetLoading -> { viewState = viewState.copy(isLoading = action.isLoading) }

        }
    }

    fun getCoverFile(file: String?): String? {
        // runCatching turns any read or write failure into null, and the inline return null exits
        // getCoverFile directly for an empty path or empty cover bytes.
        return runCatching {
            if (file.isNullOrEmpty()) return null
            val coverFile = File(tempCoverPath(file))
            // A cover already extracted for this path is reused instead of rewritten.
            if (coverFile.isFile && coverFile.exists()) return@runCatching coverFile.absolutePath
            val byte = file.readCoverBytes()
            if (byte.isEmpty()) return null
            FileOutputStream(coverFile).use { fos ->
                Buffer().use {
                    it.write(byte)
                    it.copyTo(fos)
                }
            }
            coverFile.absolutePath
        }.getOrDefault(null)
    }

    fun tempCoverPath(path: String): String {
        // Same audio path gives the same name, so this string matches the key getCoverFile put
        // into the upload list. Two paths with equal hashCode would share one file.
        return tempFileDir.absolutePath + "/temp_" + path.hashCode() + ".png"
    }

    fun reqUpdateRoom(coverFile: String, mapResult: Map<String, String>) {
        viewModelScope.launch(Dispatchers.IO) {
            val addArray = JsonArray()
            newRoomSongList.forEach { item ->
                val obj = JsonObject()
                obj.addProperty("song_name", item.title)
                // Looks up the uploaded cover by the temp cover path; a song without a cover gets
                // a null value.
                obj.addProperty("song_cover", mapResult[tempCoverPath(item.info.path!!)])
                obj.addProperty("md5", mapResult[item.info.path])
                obj.addProperty("singer", item.singer)
                // Sent as durationTime divided by 1000, e.g. 215000 becomes 215.
                obj.addProperty("duration", item.info.durationTime / 1000)
                addArray.add(obj)
            }
            val deleteArray = JsonArray()
            // Removed songs are identified only by their stored md5.
            removeRoomSongList.forEach { item -> deleteArray.add(item.info.md5) }
            val obj = JsonObject()
            obj.add("add", addArray)
            obj.add("delete", deleteArray)
            val songList = obj.toString()
            // coverFile is "" when no cover was chosen, which gives an empty cover.
            val cover = mapResult[coverFile] ?: ""
            val isSuc = RoomTabLoader.updateRoom(roomInfo.id, title.value, cover, songList)
            // The room id is recorded whether or not the update succeeded.
            RoomTabLoader.updatedRoomIds.add(roomInfo.id)
            withContext(Dispatchers.Main) {
                if (!isSuc) {
                    ToastUtils.show(AppUtils.getString(R.string.save_fail))
                    // Clears both flags so the user can retry Update.
                    viewState = viewState.copy(isError = false, isDone = false)
                    return@withContext
                }
                RoomTabLoader.savedRoomFlow.value = roomInfo.id
                viewState = viewState.copy(isDone = false, progress = 1f)
                // Lets the UI show full progress briefly before the success toast and event.
                delay(100)
                ToastUtils.show(AppUtils.getString(R.string.save_suc))
                AppEvent.post(null)
            }
        }
    }

    fun dataHasChanged(): Boolean {
        // The size check also catches selection changes that left both diff lists empty.
        return (title.value != originRoomName
                || removeRoomSongList.isNotEmpty()
                || newRoomSongList.isNotEmpty()
                || selectSongs.size != originRoomSongList.size)
    }

    private fun refreshFileSize() {
        viewModelScope.launch {
            // Sums info.size of new songs on IO and formats it there, then stores the text on
            // Main.
            val size = withContext(Dispatchers.IO) {
                var size = 0L
                newRoomSongList.forEach { item -> size += item.info.size }
                AppUtils.formatSize(size)
            }
            viewState = viewState.copy(fileSize = size)
        }
    }
}
