/*
 * Unhides the songs selected in a HiddenFilesViewModel: drops them from allSongs, updates their
 * ids through AudioDataManager on IO, clears the selection, refreshes the current folder's source,
 * then ensures playback, shows a toast and logs.
 */
package app.hide

import datamanager.AudioDataManager
import app.util.AnalyticsEvents
import app.util.toast
import app.compose.getLocalizedString as getString
import app.core.SdkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.music.ui.UIAudioInfo
import app.music.MusicController

internal suspend fun HiddenSongUnhideJob(viewModel: HiddenFilesViewModel) {
    // Only allSongs shrinks here; selectedSongs must stay intact because UnhideIdsJob reads its
    // ids next.
    viewModel.allSongs.removeAll(viewModel.selectedSongs)
    withContext(Dispatchers.IO) {
        UnhideIdsJob(viewModel)
    }
    viewModel.selectedSongs.clear()
    viewModel.currentFolder?.let {
        getMediaTypeStyle(it)?.also { hiddenFileType: MediaSource ->
            hiddenFileType.refresh()
        }
    }
    MusicController.ensurePlaying()
    toast(getString(2131953108), true)
    AnalyticsEvents.logEvent("hide_scan", "act" to "hidden_file_unhide", "type" to SdkConfig.sdkVersion)
}

internal fun UnhideIdsJob(viewModel: HiddenFilesViewModel) {
    AudioDataManager.updateAudioByIds(
        2,
        *viewModel.selectedSongs.map { song: UIAudioInfo ->
            song.id
        }.toTypedArray()
    )
}
