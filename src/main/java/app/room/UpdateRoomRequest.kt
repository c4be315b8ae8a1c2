/*
 * Sends one room edit to ListeningRoomRepository and shows the result on the main thread. run
 * builds a JSON payload holding an "add" array of song objects and a "delete" array of md5
 * strings. It sends this with the room id, the title and the cover URL from params, then passes
 * the Boolean result to UpdateRoomResultHandler. That handler updates the view model's UI state
 * and shows a toast. On success it also publishes the room id and clears the pending home route.
 */
package app.room

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.util.toast
import app.intent2.HomePagerRouter
import app.compose.getLocalizedString

class UpdateRoomRequest(
    private val viewModel: EditRoomViewModel,
    private val params: Map<String, String>,
    private val coverKey: String,
) {
    private class UpdateRoomResultHandler(
        private val succeeded: Boolean,
        private val viewModel: EditRoomViewModel,
    ) {
        /**
         * This runs under withContext(Dispatchers.Main) from run, so the state writes and toasts
         * happen on the main thread.
         */
        suspend fun run() {
            val ok = succeeded
            if (!ok) {
                toast(getLocalizedString(R.string.edit_room_fail), true)
                val currentUi = viewModel.getUiState()
                viewModel.uiState.value =
                    currentUi.copy(
                        showUploadingDialog = false,
                        showLoadingProgressBar = false,
                    )
            } else {
                val room = viewModel.roomInfo
                ListeningRoomRepository.currentRoomIdState.value = room.id

                val currentUi = viewModel.getUiState()
                // On success, showUploadingDialog keeps its current value while progress is set to
                // full.
                viewModel.uiState.value =
                    currentUi.copy(
                        uploadPercent = 1f,
                        showLoadingProgressBar = false,
                    )

                // The 100 ms pause falls after uploadPercent is set to 1f and before the success
                // toast.
                delay(100)
                toast(getLocalizedString(R.string.edit_room_success), true)

                HomePagerRouter.clearPendingRoute()
            }
        }
    }

    suspend fun run() {
        val songArray = JsonArray()
        for (item in viewModel.removedItems) {
            val audioInfo = item.getAudioInfo()
            val songObject = JsonObject()
            songObject.addProperty("song_name", item.getName())
            // The !! operator requires every item to have a path; a null path throws before
            // updateRoom is ever called.
            val path = audioInfo.path!!
            val cacheKey = viewModel.getTempFilePath(path)
            // The cover is looked up by the temp file path and the md5 by the original path, so
            // params needs both keys per song.
            val coverText = params.get(cacheKey)
            songObject.addProperty("song_cover", coverText)
            val md5Text = params.get(audioInfo.path)
            songObject.addProperty("md5", md5Text)
            songObject.addProperty("singer", item.artist())

            val durationMs = audioInfo.durationTime
            // Duration is sent in seconds; for example, 215000 ms becomes 215.
            val durationSeconds = durationMs / 1000
            songObject.addProperty("duration", durationSeconds)
            songArray.add(songObject)
        }
        val payloadObject = JsonObject()
        payloadObject.add("add", songArray)

        val deleteArray = JsonArray()
        for (item in viewModel.addedItems) {
            deleteArray.add(item.getAudioInfo().md5)
        }
        payloadObject.add("delete", deleteArray)

        val payload = payloadObject.toString()
        val room = viewModel.roomInfo
        val copyResult = viewModel.title.value
        val coverUrl = params.get(coverKey)
        val coverUrlText = coverUrl ?: ""

        val updated =
            ListeningRoomRepository.updateRoom(room.id, copyResult, coverUrlText, payload)
        // The room id is added to loadingRoomKeys whether or not updateRoom succeeded.
        ListeningRoomRepository.loadingRoomKeys.add(viewModel.roomInfo.id)
        val ok = updated

        val main = Dispatchers.Main
        withContext(main) {
            val handler = UpdateRoomResultHandler(ok, viewModel)
            handler.run()
        }
    }
}
