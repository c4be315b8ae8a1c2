/*
 * Sums the audio sizes of the view model's pending uploads on the IO dispatcher, formats the byte
 * total with formatSizeMb, and stores the text in uiState.fileSize.
 */
package app.room

import app.compose.formatSizeMb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshFileSize(viewModel: CreateRoomViewModel) {
    val text = withContext(Dispatchers.IO) {
        val uploads = viewModel.pendingUploads
        var size = 0L

        uploads.forEach { song ->
            size += song.audioInfo.size
        }

        formatSizeMb(
            size,
        )
    }

    viewModel.uiState.value = viewModel.uiState.value.copy(fileSize = text)
}
