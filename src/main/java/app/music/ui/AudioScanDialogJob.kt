/*
 * After a 400 ms pause, and only if the music list has items, decides once whether the audio scan
 * prompt leads to a storage permission request.
 */
package app.music.ui

import app.dallezo.AppPrefs
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.util.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import com.raldanor.musicplayer.ui.music.MusicListViewModel

class AudioScanDialogJob(private val viewModel: MusicListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(400)
        if (viewModel.listState.totalCount > 0) {
            // Full path only when the prompt flag is set, the install is not an over-install and
            // no ad or room is playing. It enables notifications and asks for permission unless
            // the current route is blocked.
            if (AppPrefs.showScanAudioDialog && !SettingsStore.isOverInstall && !HomePagerRouter.isAdOrRoomPlaying()) {
                AppPrefs.showScanAudioDialog = false
                PlayerUiState.notifyEnabled.value = true
                PlayerUiState.setNeedsStoragePermission(!HomePagerRouter.isCurrentRouteBlocked())
                return
            }
            // Otherwise a pending prompt just asks for permission. The flag is cleared either way,
            // and it stays set when totalCount is 0.
            if (AppPrefs.showScanAudioDialog) {
                PlayerUiState.setNeedsStoragePermission(true)
            }
            AppPrefs.showScanAudioDialog = false
        }
    }
}
