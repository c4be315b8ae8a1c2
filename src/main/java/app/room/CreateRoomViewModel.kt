/*
 * Holds the state behind the room-creation screen: an observable view state, the room title and
 * the list of songs waiting to upload. Screen events arrive through onAction, which edits that
 * state or starts an upload on the IO dispatcher. The upload job runs CreateRoomContinuation,
 * waits on the uploader's listener job, then clears the uploader and hides the uploading dialog.
 * cancelUploading tears down the same uploadJob and uploader fields, so both paths must leave them
 * null afterwards.
 */
package app.room

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.NetworkMonitor
import app.util.toast
import com.raldanor.musicplayer.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.music.ui.UIAudioInfo
import app.context.AppContext
import app.compose.getLocalizedString

class CreateRoomViewModel : ViewModel() {
    internal val uiState = mutableStateOf(CreateRoomViewState())

    /**
     * 房间标题
     */
    val titleState = mutableStateOf("")

    /**
     * 待上传歌曲列表
     */
    internal val pendingUploads = SnapshotStateList<UIAudioInfo>()

    /**
     * Resolved and created on first access, so paths built from it point into an existing cache
     * folder.
     */
    private val tempDir by lazy {
        val dir = File(AppContext.getAppContext().cacheDir, "temp")
        if (!dir.exists()) dir.mkdirs()
        dir
    }

    /**
     * Kept so a new upload or a cancel can stop the running one before replacing or clearing it.
     */
    private var uploadJob: Job? = null
    /**
     * Cleared to null when an upload finishes or is cancelled.
     */
    internal var uploader: FileUploader? = null

    /**
     * 当前页面状态
     */
    fun getUiState(): CreateRoomViewState {
        return uiState.value
    }

    /** Shows the size of the songs to upload (CreateRoomFileSize.kt). */
    private suspend fun refreshFileSize() = refreshFileSize(this)

    /**
     * 通过名称的 hashCode 生成临时文件路径
     */
    fun getTempFilePath(name: String): String {
        // hashCode gives the same number for the same name, so a name always maps to the same
        // file, and writing it again overwrites the earlier one.
        val md5 = name.hashCode()
        return "${tempDir.absolutePath}/temp_$md5.png"
    }

    /**
     * 取消上传操作
     */
    fun cancelUploading(tips: String?) {
        // Hiding the dialog and the toast are posted to viewModelScope, while the uploader
        // teardown below runs at once on the calling thread.
        viewModelScope.launch {
            uiState.value = uiState.value.copy(showUploadingDialog = false)
            if (tips != null) {
                tips.toast(true)
            }
        }

        // The uploader is flagged cancelled and its listener dropped before closing; runCatching
        // swallows errors from cancel or close so the job cancel below still runs.
        uploader?.apply {
            cancelled = true
            listener = null
            runCatching {
                uploadListener?.cancel(null)
                uploadIdProvider.value.close()
            }
        }
        uploader = null
        uploadJob?.cancel()
        uploadJob = null
    }

    fun onAction(action: SongSelectAction) {
        when (action) {
            is SongSelectAction.RemoveSelectSong -> {
                pendingUploads.remove(action.info)
                // refreshFileSize suspends, so the size is recomputed in a coroutine after the
                // song is removed.
                viewModelScope.launch {
                    refreshFileSize()
                }
            }
            is SongSelectAction.ShowSelectSongPage -> {
                uiState.value = uiState.value.copy(showSelectSongPage = action.show)
            }
            is SongSelectAction.ShowNoticeDialog -> {
                // Without a network, opening the dialog only shows a toast; hiding it still works.
                if (action.show && !NetworkMonitor.isNetworkAvailable()) {
                    getLocalizedString(R.string.toast_network_not_available).toast(true)
                    return
                }
                uiState.value = uiState.value.copy(showNoticeDialog = action.show)
            }
            SongSelectAction.DismissSelectSongs -> {
                uiState.value.apply {
                    // If the uploading dialog is already showing, this returns at once, so a
                    // repeated dismiss never starts a second upload.
                    if (showUploadingDialog) return@apply
                    uiState.value = copy(showUploadingDialog = true)
                    uploadJob?.cancel()
                    uploadJob = viewModelScope.launch(Dispatchers.IO) {
                        // Saves the covers, starts the uploads (CreateRoomContinuation) and waits for them.
                        CreateRoomContinuation(this@CreateRoomViewModel)(this)
                        // With no uploader, or no listener job, the join is skipped and cleanup
                        // runs straight away.
                        uploader?.uploadListener?.join()
                        uploader?.cancelled = true
                        uploader?.listener = null
                        uploader = null
                        uploadJob = null
                        uiState.value = uiState.value.copy(showUploadingDialog = false)
                    }
                }
            }

            SongSelectAction.ConfirmSelectSongs -> {
                // Confirming stops any running upload without showing a toast.
                cancelUploading(null)
            }
        }
    }
}
