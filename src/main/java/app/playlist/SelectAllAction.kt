/*
 * Toggles selection of every listed item in an add-to-playlist view model: if the selected songs
 * already cover all items they are removed, otherwise all are added. Each toggle waits for the
 * previous toggle's job, and each database call waits for the previous database job, so
 * overlapping taps run in order. In-memory lists, cached playlists and isAllSelected change at
 * once while the database call runs separately.
 */
package app.playlist

import datamanager.AudioDataManager
import app.util.AppScopes
import app.util4.AppUtils
import app.compose.getLocalizedString
import app.util.toast
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

class SelectAllAction(private val viewModel: AddToPlaylistItemViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.selectAllJob?.join()
        viewModel.selectAllJob = scope.launch { SelectAllTask(viewModel).invoke() }
    }

    private class SelectAllTask(private val viewModel: AddToPlaylistItemViewModel) {
        suspend operator fun invoke() {
            // Computed on Dispatchers.Default; with no items, containsAll of an empty list is
            // true, so the removal branch runs.
            val bl = withContext(Dispatchers.Default) { CheckAllSelected(viewModel).invoke() }
            if (bl) {
                // Launched on AppScopes.scope, not the caller's scope, and not awaited;
                // AddSelectedTask calls removeAudioFromPlaylist with the items' ids.
                AppScopes.scope.launch { AddSelectedTask(viewModel).invoke() }
                val temp = ArrayList(viewModel.getItems().map { it.audioInfo })
                viewModel.removeAudioInfos(*temp.toTypedArray())
                viewModel.getAudioInfos().removeAll(viewModel.getItems().map { it.audioInfo })
                // Cached playlists are edited only when there is no global callback and the view
                // model has a playlist key.
                if (viewModel.globalCallback == null) {
                    viewModel.playlistKey?.let { key ->
                        BasePlaylistItemViewModel.cachedList.forEach { playlist ->
                            playlist.removeSongs(key, *viewModel.getItems().map { it.audioInfo }.toTypedArray())
                        }
                    }
                }
                toast(getLocalizedString(R.string.remove_from_my_playlist), true)
                viewModel.isAllSelected.value = false
            } else {
                AppScopes.scope.launch { RemoveSelectedTask(viewModel).invoke() }
                val temp = ArrayList(viewModel.getItems().map { it.audioInfo })
                viewModel.addAudioInfos(*temp.toTypedArray())
                val temp2 = ArrayList(viewModel.getItems().map { it.audioInfo })
                // Only songs not yet in the list are added, so items already selected are not
                // listed twice.
                viewModel.getAudioInfos().addAll(temp2.filter { !viewModel.getAudioInfos().contains(it) })
                if (viewModel.globalCallback == null) {
                    viewModel.playlistKey?.let { key ->
                        BasePlaylistItemViewModel.cachedList.forEach { playlist ->
                            playlist.addSongs(key, *viewModel.getItems().map { it.audioInfo }.toTypedArray())
                        }
                    }
                }
                toast(getLocalizedString(R.string.select_all), true)
                viewModel.isAllSelected.value = true
            }
        }

        private class CheckAllSelected(private val viewModel: AddToPlaylistItemViewModel) {
            /**
             * Each selected AudioInfo is converted with AppUtils.toAudioItem so it can be compared
             * with the items.
             */
            suspend operator fun invoke() = viewModel.getAudioInfos().toList().map { AppUtils.toAudioItem(it) }.containsAll(viewModel.getItems().toList())
        }

        private class AddSelectedTask(private val viewModel: AddToPlaylistItemViewModel) {
            suspend operator fun invoke() {
                viewModel.addJob?.join()
                // Waiting on the earlier addJob keeps database edits in tap order; a null
                // playlistName is passed as an empty string.
                viewModel.addJob = AudioDataManager.removeAudioFromPlaylist(viewModel.playlistName ?: "", *viewModel.getItems().map { it.id }.toTypedArray())
            }
        }

        private class RemoveSelectedTask(private val viewModel: AddToPlaylistItemViewModel) {
            suspend operator fun invoke() {
                viewModel.addJob?.join()
                viewModel.addJob = AudioDataManager.addFilesToPlaylist(viewModel.playlistName ?: "", *viewModel.getItems().map { it.id }.toTypedArray())
            }
        }
    }
}
