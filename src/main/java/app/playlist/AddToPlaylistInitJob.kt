/*
 * Collects the repository's playlists flow and, for each emitted list, rebuilds the view model's
 * pickable playlists with PlaylistListBuilder, leaving out playlistId.
 */
package app.playlist

import util.CollectionUtils
import kotlinx.coroutines.CoroutineScope

class AddToPlaylistInitJob(
    private val viewModel: AddToPlaylistViewModel,
    private val playlistId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CollectionUtils.collectFlow(
            PlaylistRepository.playlistsFlow,
            PlaylistListBuilder(viewModel, playlistId),
        )
    }
}
