package app.home

import com.raldanor.ta.database.entity.audio.AudioInfo

/** The local search page's state: nothing searched, searching, no match, failed, or the songs found. */
sealed class SearchUiState {
    object Idle : SearchUiState()
    object Loading : SearchUiState()
    object Empty : SearchUiState()
    object Error : SearchUiState()
    data class Loaded(val list: List<AudioInfo>) : SearchUiState()
}
