package app.hide

import androidx.lifecycle.viewModelScope

import app.analytics.AnalyticsLogger
import app.stat.HideStatistics

import kotlinx.coroutines.launch

/** Loads the hidden songs once per page and logs the page visit. */
fun HiddenFilesViewModel.InitPageCoroutine(hideMediaType: String, fromPage: String) {
    // A new load starts only when none is already running, so overlapping loads are avoided.
    if (!uiState.value.isLoading) {
        viewModelScope.launch {
            loadHiddenSongs()
        }
    }
    // The media type and source are fixed by the first call and are not changed by later calls.
    if (!initialized) {
        initialized = true
        this.hideMediaType = hideMediaType
        mediaSource = hideMediaType.getMediaTypeStyle()
    }
    HideStatistics.fromPage = fromPage
    // Any type other than "audio" is logged as "video".
    HideStatistics.mediaType = if (hideMediaType == "audio") "song" else "video"
    AnalyticsLogger.log(
        "hide_scan",
        "act" to "hidden_file",
        "from" to HideStatistics.fromPage,
        "type" to HideStatistics.mediaType
    )
}
