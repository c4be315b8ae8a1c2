package app.musicplay

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

/** A listening room's song list load on the player page, which it retries when the network returns. */
class RoomPlayState(val scope: CoroutineScope, private val loader: suspend (refresh: Boolean) -> Boolean) {
    data class UiState(val isLoading: Boolean = false, val isError: Boolean = false)

    val uiStateHolder = mutableStateOf(UiState())
    val uiState: UiState get() = uiStateHolder.value
    var job: Job? = null

    /** Loads the room's songs; a failed load shows the error state. */
    suspend fun load(refresh: Boolean) {
        val ok = runCatching { loader(refresh) }.onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
        uiStateHolder.value = UiState(isLoading = false, isError = !ok)
    }
}
