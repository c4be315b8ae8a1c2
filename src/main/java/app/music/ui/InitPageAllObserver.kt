/*
 * Watches the audio scan status as a flow and switches the music list to offline once a finished
 * scan leaves no previous audio.
 */
package app.music.ui

import androidx.lifecycle.asFlow
import app.compose.logInfoIfEnabled
import datamanager.AudioDataManager
import app.intent2.PlayerUiState
import cb.r
import media.ScanStage
import com.raldanor.musicplayer.ui.music.MusicListViewModel

suspend fun initPageAllObserver(viewModel: MusicListViewModel) {
    // The lambda passed to r logs the status and the previous list size on every status change.
    AudioDataManager.audioStatusLiveData.asFlow().r { status: ScanStage ->
        logInfoIfEnabled("$status ${AudioDataManager.previousAudioLiveData.value?.size}", "media_state")
        // The isOffline guard makes the switch happen once, because later ALL_DONE statuses are
        // then skipped.
        if (!viewModel.isOffline && status == ScanStage.ALL_DONE) {
            // A null list does not count as empty, so nothing happens until the data is loaded.
            if (AudioDataManager.previousAudioLiveData.value?.isEmpty() == true) {
                viewModel.isOffline = true
                viewModel.onDismiss?.invoke()
                PlayerUiState.setNeedsStoragePermission(true)
            }
        }
    }
}
