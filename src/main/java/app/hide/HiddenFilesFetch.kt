package app.hide

import app.datamanager.VideoDataManager
import app.media2.MediaLibraryUtils
import app.util4.AppUtils
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.SortField

/**
 * Loads the hidden files of the chosen kind (all, user, folder, duration) into the hidden-files
 * page, by name: videos when the page's data manager is the video one, songs otherwise. The
 * loading flag is raised before the list is replaced.
 */
suspend fun FetchHideDataCoroutine(viewModel: HiddenFilesViewModel) = with(viewModel) {
    uiState.value = uiState.value.copy(isLoading = true)
    val found = withContext(Dispatchers.IO) {
        val type = hideSelectType.value
        // loadJob is set only where a page hands its data manager over
        val media = when (val source = runCatching { loadJob }.getOrNull()) {
            is VideoDataManager -> source.searchAudio(type)
            else -> AudioDataManager.queryHideAudios(type)
        }
        val list = ArrayList(media)
        MediaLibraryUtils.sortList(list, SortField.NAME, false)
        list.map { AppUtils.toAudioItem(it) }
    }
    allSongs.clear()
    allSongs.addAll(found)
    uiState.value = uiState.value.copy(isLoading = false, showEmptyLayout = allSongs.isEmpty())
}
