/*
 * After a 300 ms pause, loads the full song list for the page and pushes every list the live data
 * emits into the view model.
 */
package app.music.ui

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import app.util.appScope
import util.CollectionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.SettingsStore as AppSettings
import sync.SongListTask
import utils.ResUtils
import com.raldanor.musicplayer.ui.music.MusicListViewModel

suspend fun initPageAllCoroutine(viewModel: MusicListViewModel) {
    delay(300L)
    val allTracks = AudioDataManager.getPreviousAudioLiveData().asFlow()
    // For each emission, this sets the status text and replaces the songs. It then runs the
    // onAllLoaded callback on the main thread and, only when savedTime is positive, launches a
    // SongListTask for that list on IO in the app scope.
    CollectionUtils.collect(allTracks) { list ->
        viewModel.statusText = ResUtils.getString(2131952866)
        viewModel.updateAllSongs(list)
        withContext(Dispatchers.Main) {
            // onAllLoaded may be null, in which case nothing runs.
            viewModel.onAllLoaded?.invoke()
        }
        if (AppSettings.savedTime > 0L) {
            appScope().launch(Dispatchers.IO, block = SongListTask(list))
        }
    }
}
