/*
 * Reloads the hidden-song list for the selected type: it raises the loading flag and empties
 * effectiveAllSongs, then searches, sorts and maps off the main thread, refills the list and drops
 * the flag.
 */
package app.hide

import app.media2.MediaLibraryUtils
import app.util4.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.SortField

internal suspend fun HiddenSongViewModel.fetchHideDataByType() {
    uiState.value = uiState.value.copy(isLoading = true)
    effectiveAllSongs.clear()
    val foundedMediaList = withContext(Dispatchers.IO) {
        // A null loadJob gives an empty result, so the page shows the empty layout.
        val currentMediaList = ArrayList(loadJob?.searchAudio(hideSelectType.value).orEmpty())
        MediaLibraryUtils.sortList(currentMediaList, SortField.NAME, ascending = false)
        currentMediaList.map { AppUtils.toAudioItem(it) }
    }
    effectiveAllSongs.addAll(foundedMediaList)

    uiState.value = uiState.value.copy(
        isLoading = false,
        showEmptyLayout = effectiveAllSongs.isEmpty()
    )
}
