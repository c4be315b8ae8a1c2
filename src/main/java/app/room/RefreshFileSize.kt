package app.room

import app.compose.formatSizeMb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditRoomViewModel.refreshFileSize() {
    val size = withContext(Dispatchers.IO) {
        // Only removed items are summed, on the IO dispatcher.
        val fileSize = removedItems.sumOf { it.audioInfo.size }
        fileSize.formatSizeMb()
    }
    uiState = uiState.copy(
        fileSize = size
    )
}
