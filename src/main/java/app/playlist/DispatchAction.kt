/*
 * Toggles one audio item's membership in the view model's playlist: if it is already there it is
 * removed, otherwise it is added. The change goes to the in-memory list, every cached playlist
 * matching the room name, and storage through AudioDataManager on a background scope. Each toggle
 * first waits for the previous one through playJob, and each storage call waits for the previous
 * sync through syncJob, so rapid taps apply in order.
 */
package app.playlist

import com.raldanor.musicplayer.R
import app.compose.getLocalizedString
import datamanager.AudioDataManager
import app.music.ui.UIAudioInfo
import app.util.AppScopes
import app.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DispatchAction(private val viewModel : BaseAddToPlaylistItemPageViewModel, private val item : UIAudioInfo) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits for the previous toggle, so two quick taps never read the same membership state.
        viewModel.playJob?.join()
        val action = scope.launch {
            val shouldRemove = viewModel.audioInfos.contains(item.audioInfo)
            if (shouldRemove) {
                AppScopes.launch {
                    viewModel.syncJob?.join()
                    // Chained after the prior sync, this call's result becomes the job the next
                    // storage call waits for.
                    viewModel.syncJob =
                        AudioDataManager.removeAudioFromPlaylist(viewModel.roomId?: "", item.audioInfo.audioId)
                }
                viewModel.audioInfos.remove(item.audioInfo)
                viewModel.roomName?.let { name -> BaseAddToPlaylistItemPageViewModel.PlaylistHolder.getCachedList().forEach { it.removeSongs(name, item.audioInfo) } }
                toast(getLocalizedString(R.string.delete_video), true)
                viewModel.removeAudioInfos(item.audioInfo)

            } else {
                AppScopes.launch {
                    viewModel.syncJob?.join()
                    viewModel.syncJob =
                        AudioDataManager.addFilesToPlaylist(viewModel.roomId?: "", item.audioInfo.audioId)
                }
                viewModel.roomName?.let { name -> BaseAddToPlaylistItemPageViewModel.PlaylistHolder.getCachedList().forEach { it.addSongs(name, item.audioInfo) } }
                viewModel.audioInfos.add(item.audioInfo);
                toast(getLocalizedString(R.string.add_song_success), true)
                viewModel.addAudioInfos(item.audioInfo)

            }
            viewModel.clearPlaylist()
        }

        // Stored so that the next invoke joins this launched job before it starts.
        viewModel.playJob = action

    }

}
