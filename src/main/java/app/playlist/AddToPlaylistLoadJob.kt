/*
 * Fills the view model's song selection for the add-to-playlist page. A preset playlist's items
 * are used when one is set. Otherwise the songs of playlistId are collected; the recently played
 * id reads the full audio list instead.
 */
package app.playlist

import androidx.lifecycle.asFlow
import datamanager.AudioDataManager
import util.CollectionUtils
import kotlinx.coroutines.CoroutineScope

class AddToPlaylistLoadJob(
    private val sourceViewModel: AddToPlaylistViewModel,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        sourceViewModel.presetPlaylist.let { presetPlaylist ->
            if (presetPlaylist != null) {
                val selectedAudios = CollectionUtils.listOfItems(
                    *presetPlaylist.baseItems.toTypedArray()
                )
                sourceViewModel.updateSelectedAudios(selectedAudios)
                // A preset playlist takes priority: its items are copied once and no flow is
                // collected.
                return
            }

            // Collecting a LiveData-backed flow keeps running while the data is observed, so each
            // later value replaces the selection again, unless it is empty.
            if (playlistId == "recently_playlist_id") {
                AudioDataManager.loadAllAudioLiveData().asFlow()
                    .collect(RecentPlaylistCollector(sourceViewModel))
            } else {
                AudioDataManager.getPlaylistVideoLiveData(playlistId).asFlow()
                    .collect(PlaylistSourceCollector(sourceViewModel))
            }
        }
    }
}
