/*
 * Holds the state of the page that edits an existing room: it tracks the title and song list,
 * works out which items differ from the original list, and on confirmation uploads the needed
 * files before sending the room update. handleAction is the single entry point, and InitPage must
 * arrive before any other event because it sets roomInfo. Each edit to existingItems rebuilds
 * removedItems and addedItems through refreshItemChanges, and updateRoom reads those lists to
 * decide what to upload. The running job and uploader are kept in updateJob and uploadTask so that
 * Dismissed or an upload error can stop both and hide the dialog.
 */
package app.room

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.compose.logDebug
import app.context.AppContext
import app.music.ui.UIAudioInfo
import app.network.PlatformSupport
import app.util.NetworkMonitor
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.Buffer
import java.io.File

class EditRoomViewModel : ViewModel() {
    /**
     * Guards InitPage, so a repeated InitPage neither resets the title nor starts a second song
     * load.
     */
    var isInfoLoaded = false
    /**
     * Creates the "temp" folder under the app cache directory on first access; the cover files
     * that cacheImage writes go there.
     */
    private val cacheDir by lazy {
        val dir = File(AppContext.appContext.cacheDir, "temp")
        if (!dir.exists()) dir.mkdirs()
        dir
    }

    val uiState = mutableStateOf(EditRoomViewState())
    val title = mutableStateOf("")
    val existingItems = mutableStateListOf<UIAudioInfo>()

    /**
     * originalTitle and originalItems are the baseline that edits are compared against.
     */
    var originalTitle = ""
    internal val originalItems = ArrayList<UIAudioInfo>()

    /**
     * Both lists are cleared and rebuilt on every call to refreshItemChanges, so they never carry
     * entries from earlier edits.
     */
    internal val removedItems = ArrayList<UIAudioInfo>()
    internal val addedItems = ArrayList<UIAudioInfo>()
    lateinit var roomInfo: RoomInfo

    /**
     * updateRoom cancels any earlier updateJob before it stores a new one, so at most one update
     * job is kept.
     */
    private var updateJob: Job? = null
    private var uploadTask: FileUploader? = null

    fun viewState(): EditRoomViewState {
        return uiState.value
    }

    /** The page state, as the update request (UpdateRoomRequest) reads it. */
    fun getUiState(): EditRoomViewState = viewState()

    /** The songs the page lists, as the song loading (LoadUserSongList) names them. */
    internal val cacheItems get() = existingItems

    /**
     * These wrappers ignore the scope argument and call the lower-case functions directly.
     */
    private suspend fun LoadUserSongList(scope: CoroutineScope, info: RoomInfo) = loadUserSongList(info)

    private suspend fun RefreshFileSize(scope: CoroutineScope) = refreshFileSize()

    /**
     * The name comes only from url.hashCode, so the same url always maps to the same file and
     * cacheImage can reuse it; a negative hash gives a name such as "temp_-42.png".
     */
    internal fun getTempFilePath(url: String): String {
        return cacheDir.absolutePath + "/temp_" + url.hashCode() + ".png"
    }

    /**
     * Returns null for a null or empty path, for empty cover bytes, or when anything inside
     * throws, because runCatching turns failures into null through getOrNull.
     */
    private fun cacheImage(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return runCatching {
            val file = File(getTempFilePath(path))
            if (file.isFile && file.exists()) {
                return@runCatching file.absolutePath
            } else {
                val data = PlatformSupport.loadCoverPngBytes(path)
                if (data.isEmpty()) return@runCatching null

                // The bytes pass through an okio Buffer into the file stream, and use closes both
                // even if the write fails.
                file.outputStream().use { stream ->
                    Buffer().use { buffer ->
                        buffer.write(data)
                        buffer.writeTo(stream)
                    }
                }
                return@runCatching file.absolutePath
            }
        }.getOrNull()
    }

    fun handleAction(action: CreateRoomEvent) {
        when (action) {
            is CreateRoomEvent.Confirmed -> {
                // With nothing removed the update starts at once; otherwise the notice dialog is
                // shown instead.
                if (removedItems.isEmpty()) {
                    handleAction(CreateRoomEvent.Retry)
                } else {
                    handleAction(CreateRoomEvent.ShowNoticeDialog(true))
                }
            }

            is CreateRoomEvent.InitPage -> {
                if (!isInfoLoaded) {
                    roomInfo = action.roomInfo
                    originalTitle = roomInfo.title
                    title.value = roomInfo.title
                    // The load runs on the IO dispatcher, and isInfoLoaded is set as soon as it is
                    // launched, not when it finishes.
                    viewModelScope.launch(Dispatchers.IO) {
                        LoadUserSongList(this, roomInfo)
                    }

                    isInfoLoaded = true
                }
            }

            is CreateRoomEvent.RemoveSelectSongs -> {
                existingItems.remove(action.info)
                refreshItemChanges()
            }

            is CreateRoomEvent.UpdateSelectSongs -> {
                existingItems.clear()
                existingItems.addAll(action.selectSongs)
                refreshItemChanges()
            }

            is CreateRoomEvent.ShowNoticeDialog -> {
                // Opening the dialog needs a network connection; closing it (show false) is always
                // applied.
                if (action.show && !NetworkMonitor.isNetworkAvailable()) {
                    toast(getLocalizedString(R.string.network_unavailable), true)
                } else {
                    uiState.value = viewState().copy(
                        showNoticeDialog = action.show
                    )
                }
            }

            is CreateRoomEvent.ShowSelectSongPage -> {
                uiState.value = viewState().copy(
                    showSelectSongPage = action.show
                )
            }

            is CreateRoomEvent.Dismissed ->
                cancelUploading()

            is CreateRoomEvent.Retry -> {
                // This only catches errors thrown while updateRoom runs synchronously; failures
                // inside the coroutine it launches do not reach this handler.
                runCatching {
                    updateRoom()
                }.onFailure {
                    logDebug("UpdateRoom err:$it", "EditRoomViewModel")
                    toast(getLocalizedString(R.string.unknown_error), true)
                }
            }
        }
    }

    /**
     * The dialog change and toast are posted to viewModelScope, so this can be called from upload
     * callbacks. The uploader is marked cancelled and its listener dropped so no further callbacks
     * arrive, and errors from cancelling its job or closing the upload id are ignored.
     */
    private fun cancelUploading(tips: String? = null) {
        viewModelScope.launch {
            uiState.value = viewState().copy(
                showUploadingDialog = false,
            )
            if (tips != null) {
                toast(tips, true)
            }
        }
        uploadTask?.apply {
            cancelled = true
            listener = null
            runCatching {
                uploadListener?.cancel()
                uploadIdProvider.value.close()
            }
        }
        uploadTask = null
        updateJob?.cancel()
        updateJob = null
    }

    private fun updateRoom() {
        if (!NetworkMonitor.isNetworkAvailable()) {
            toast(getLocalizedString(R.string.network_unavailable), true)
            return
        }

        // Returns early while an upload or update is already showing, so a second Retry does not
        // start a parallel update.
        if (viewState().showUploadingDialog
            || viewState().showLoadingProgressBar
        ) return

        updateJob?.cancel()
        updateJob = viewModelScope.launch(Dispatchers.IO) {
            // State changes are switched to the main dispatcher because this job runs on IO.
            withContext(Dispatchers.Main) {
                uiState.value = viewState().copy(
                    uploadPercent = 0f
                )
            }
            var first = ""
            val uploadFiles: ArrayList<String> = arrayListOf()

            // Each of these items contributes its audio file and its cached cover
            if (removedItems.isNotEmpty()) {
                val removedFiles = ArrayList<String>()
                removedItems.forEach {
                    removedFiles += listOfNotNull(
                        it.audioInfo.path,
                        cacheImage(it.audioInfo.path)
                    )
                }
                uploadFiles += removedFiles
            }

            // The first cover that could be cached is added once per current item
            if (addedItems.isNotEmpty()) {
                val items = existingItems.toList()
                items.forEach {
                    if (first.isEmpty()) {
                        first = cacheImage(it.audioInfo.path).orEmpty()
                    }
                    if (first.isNotEmpty()) {
                        uploadFiles.add(first)
                    }
                }
            }

            // Nothing to upload: the progress bar is shown and the room is updated with an empty
            // url map and an empty cover.
            if (uploadFiles.isEmpty()) {
                withContext(Dispatchers.Main) {
                    uiState.value = viewState().copy(
                        showLoadingProgressBar = true
                    )
                }
                updateRoomInfo(emptyMap(), "")
            } else {
                withContext(Dispatchers.Main) {
                    uiState.value = viewState().copy(
                        showUploadingDialog = true
                    )
                }

                val uploader = FileUploader(
                    scope = viewModelScope,
                    selectedSongList = uploadFiles,
                    listener = object : UploadCallback {
                        override fun onProgress(progress: Float) {
                            viewModelScope.launch {
                                uiState.value = viewState().copy(
                                    uploadPercent = 0.05f + progress * 0.94f
                                )
                            }
                        }

                        override suspend fun submit(uploadedDataList: LinkedHashMap<String, String>) {
                            // first is read after the loop above has finished, so it holds the
                            // cover path chosen there or an empty string.
                            updateRoomInfo(uploadedDataList, first)
                        }

                        override fun onError(err: String) {
                            logDebug("update upload err:$err", "listening_room")
                            cancelUploading(getLocalizedString(R.string.create_room_failed))
                        }
                    }
                )
                uploader.cancelled = false
                // The upload runs in the uploader's scope, and its Job is kept in uploadListener
                // so that cancelUploading can cancel it.
                uploader.uploadListener = uploader.scope.launch {
                    uploader.upload()
                }
                uploadTask = uploader
            }
        }
    }

    private fun updateRoomInfo(urls: Map<String, String>, coverUrl: String) {
        // This coroutine is launched in viewModelScope and is not a child of updateJob, so
        // cancelling updateJob does not stop the request.
        viewModelScope.launch(Dispatchers.IO) {
            UpdateRoomRequest(this@EditRoomViewModel, urls, coverUrl).run()
        }
    }

    /**
     * Walks originalItems with a cursor i into existingItems: a matching md5 advances i, and a
     * mismatch puts the original item into addedItems. Existing items left past i go to
     * removedItems. Example: original [A,B,C] and existing [A,C] give added [B] and removed [];
     * original [A] and existing [A,D] give removed [D].
     */
    private fun refreshItemChanges() {
        removedItems.clear()
        addedItems.clear()
        var i = 0
        for (item in originalItems) {
            if (i < existingItems.size) {
                val oldInfo = existingItems[i]
                if (oldInfo.md5 == item.md5) {
                    i++
                    continue
                }
                addedItems += item
            } else {
                addedItems += item
            }
        }

        while (i < existingItems.size) {
            removedItems += existingItems[i]
            i++
        }

        // The file size refresh runs in viewModelScope after both lists are rebuilt.
        viewModelScope.launch {
            RefreshFileSize(this)
        }
    }

}
