/*
 * Runs from the page's LaunchedEffect. It starts a load unless one is already running, and binds
 * the view model to one media type on the first call only. It then records the source page and
 * type in HideScanStats and logs an analytics event.
 */
package app.hide

import androidx.lifecycle.viewModelScope

import app.util.AnalyticsEvents
import app.datamanager.VideoDataManager
import datamanager.AudioDataManager

import kotlinx.coroutines.launch

/** Loads the hidden songs once per page and logs the page visit. */
fun HiddenFilesViewModel.InitPageCoroutine(hideMediaType: String, fromPage: String) {
    if (!uiState.value.isLoading) {
        viewModelScope.launch {
            loadHiddenSongs()
        }
    }
    if (!initialized) {
        initialized = true
        currentFolder = hideMediaType
        loadJob = if (hideMediaType.isAudio()) AudioDataManager else VideoDataManager
    }
    HideScanStats.from = fromPage
    // Only the exact string "audio" is logged as "song"; every other value is logged as "video".
    HideScanStats.type = if (hideMediaType == "audio") "song" else "video"
    AnalyticsEvents.logEvent(
        "hide_scan",
        "act" to "hidden_file",
        "from" to HideScanStats.from,
        "type" to HideScanStats.type
    )
}
