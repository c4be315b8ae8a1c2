/*
 * Totals the sizes of removed items off the main thread and publishes the formatted size in the UI
 * state.
 */
package app.room

import app.compose.formatSizeMb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditRoomViewModel.refreshFileSize() {
    val size = withContext(Dispatchers.IO) {
        val fileSize = removedItems.sumOf { it.audioInfo.size }
        formatSizeMb(fileSize)
    }
    uiState.value = uiState.value.copy(
        fileSize = size
    )
}
