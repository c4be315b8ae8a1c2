/*
 * Prepares the add-to-playlist page's audio list. A list that already has items switches the view
 * model to syncing. An empty list is filled from the playlist identified by roomId, if there is
 * one.
 */
package app.playlist

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector

class PlaylistPageInitTask(
    private val viewModel: BaseAddToPlaylistItemPageViewModel
) {

    suspend fun run() {

        val audios = viewModel.audioInfos

        if (audios.isNotEmpty()) {
            viewModel.isSyncing = true
        } else {

            val id = viewModel.roomId

            // A null roomId leaves the list empty, and run returns at once.
            if (id != null) {

                val liveData =
                    AudioDataManager.getPlaylistVideoLiveData(id)

                liveData.asFlow().collect(LoadedAudioCollector(viewModel))
            }
        }
    }

    class LoadedAudioCollector(private val viewModel: BaseAddToPlaylistItemPageViewModel) :
        FlowCollector<List<AudioInfo>?> {
        override suspend fun emit(value: List<AudioInfo>?) {

            value?.let {

                val syncing = viewModel.isSyncing

                // Each non-null emission replaces the whole list and clears the playlist, but only
                // while syncing is off. Null emissions are always ignored.
                if (!syncing) {
                    viewModel.audioInfos.apply {
                        clear()
                        addAll(it)
                    }
                    viewModel.clearPlaylist()
                }
            }
        }
    }

}
