/*
 * Prepares the detail view model for playlist listId. It sets the title to the id, marks the first
 * load and sets count to -1. It then starts PlaylistDetailPageInit in the view model scope and
 * asks AudioDataManager for the playlist's videos.
 */
package app.playlist

import androidx.lifecycle.viewModelScope
import datamanager.AudioDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlaylistDetailPageInitJob(
    private val viewModel: PlaylistDetailViewModel,
    private val listId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.run {
            playlistTitle = listId
            firstLoad = true

            state.value = state.value.copy(
                count = -1,
            )

            // Launched rather than awaited, so the request on the next line does not wait for it.
            viewModelScope.launch { PlaylistDetailPageInit(viewModel) }
            AudioDataManager.asyncPlaylistVideoList(playlistTitle)
        }
    }
}
