/*
 * Creates a listening room in a suspend body. It first saves a 300x300 cover for each pending
 * upload, then passes the collected paths and covers to a FileUploader. When the uploader calls
 * submit, it sends the room request and opens the new room. Progress goes into uiState on the main
 * dispatcher: covers fill the first 5%, the upload the next 94%, and 1.0 is set only after a
 * successful submit.
 */
package app.room

import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.compose.logDebug
import app.dallezo.CoverImageSaver
import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import app.config5.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CreateRoomContinuation(private val viewModel: CreateRoomViewModel) :
    suspend (CoroutineScope) -> Unit {
    
    override suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            viewModel.uiState.value = viewModel.getUiState().copy(uploadPercent = 0.0f)
        }

        // Works on a copy, so the loop and the submit request both see the list as it stood when
        // this started.
        val pendingUploadList = ArrayList(viewModel.pendingUploads)
        val uploadPairs = ArrayList<String?>()
        var roomCoverUrl = ""

        for ((index, item) in pendingUploadList.withIndex()) {
            val musicPath = item.audioInfo.path
            val coverUrl = musicPath?.let {
                CoverImageSaver.saveCover(
                    tag = "CreateRoom",
                    coverUri = it,
                    fullPath = viewModel.getTempFilePath(it),
                    width = 300,
                    height = 300,
                )
            }

            // The first item that yields a cover supplies the room cover; if none does,
            // roomCoverUrl stays empty.
            if (coverUrl != null && roomCoverUrl.isEmpty()) {
                roomCoverUrl = coverUrl
            }

            // Each item adds its path, then its cover, and either may be null; the nulls are
            // dropped when the uploader is built.
            uploadPairs.addAll(listOf(musicPath, coverUrl))

            withContext(Dispatchers.Main) {
                // Covers fill up to 5%: with 4 items, finishing the second gives 2 * 0.05 / 4 =
                // 0.025. The body only runs when the size is at least 1.
                viewModel.uiState.value = viewModel.getUiState().copy(
                    uploadPercent = (index + 1) * 0.05f / pendingUploadList.size
                )
            }
        }

        val uploader = FileUploader(
            viewModel.viewModelScope,
            uploadPairs.filterNotNull(),
            object : UploadCallback {
                override fun onProgress(percent: Float) {
                    viewModel.viewModelScope.launch {
                        // Upload progress fills the range after the 5% used while preparing covers.
                        val p = 0.05f + percent * 0.94f
                        // At percent 0.5 this gives 0.05 + 0.47 = 0.52.
                        viewModel.uiState.value = viewModel.getUiState().copy(uploadPercent = p)
                    }
                }

                override fun onError(msg: String) {
                    val error = getLocalizedString(R.string.str_upload_fail)
                    // Cancels through the view model with the localized failure text; the raw
                    // message is only logged.
                    viewModel.cancelUploading(error)
                    val errStr = "createResponse upload err:$msg"
                    logDebug(errStr, "listening_room")
                }

                override suspend fun submit(urlMap: LinkedHashMap<String, String>) {
                    val createResponse = withContext(Dispatchers.IO) {
                        uploadCoverRequest(viewModel, roomCoverUrl, urlMap, pendingUploadList)
                    }

                    withContext(Dispatchers.Main) {
                        // A null or failed response shows a failure toast and closes the uploading
                        // dialog, leaving uploadPercent where it was.
                        if (createResponse == null || !createResponse.isSuccess()) {
                            logDebug("createResponse err:${createResponse?.msg}", "listening_room")
                            toast(getLocalizedString(R.string.str_upload_fail), true)
                            viewModel.uiState.value =
                                viewModel.getUiState().copy(showUploadingDialog = false)
                            return@withContext
                        }
                        viewModel.uiState.value = viewModel.getUiState().copy(uploadPercent = 1.0f)
                        AnalyticsEvents.instance.logEventWithParams(
                            "create_suc",
                            "count" to viewModel.pendingUploads.size.toString(),
                        )
                        // Pauses 100 ms after showing full progress, before the toast and
                        // navigation.
                        delay(100)
                        toast(getLocalizedString(R.string.str_upload_complete), true)

                        HomePagerRouter.clearPendingRoute()
                        // A missing r_item gives the opened room an empty id.
                        HomePagerRouter.openListeningRoom(
                            RoomInfo(
                                RoomType.User,
                                createResponse.data?.r_item ?: "",
                                viewModel.titleState.value,
                                "",
                                AppInfo.deviceId
                            ),
                            "create_room"
                        )
                    }
                }

            }
        )

        // Clears the cancel flag, then starts the upload on the uploader's scope and keeps the job
        // in uploadListener before storing the uploader on the view model.
        uploader.cancelled = false
        uploader.uploadListener = uploader.scope.launch {
            threadPoolUploadStart(uploader)
        }
        viewModel.uploader = uploader
    }
}
