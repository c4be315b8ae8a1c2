/*
 * Keeps a PlaylistDetailViewModel in step with the playlist flow for its playlistTitle. Each
 * matching emission stores the playlist and copies name, cover, count and editability into state.
 * It then starts cover blurring in the view model scope and, on the first match only, reports a
 * page-show event.
 */
package app.playlist

import androidx.lifecycle.viewModelScope
import app.util.AnalyticsEvents
import kotlinx.coroutines.flow.collectLatest
import app.playlist.toUIPlaylist
import app.playlist.playlistLogSource
import kotlinx.coroutines.launch

suspend fun PlaylistDetailPageInit(viewModel: PlaylistDetailViewModel) {
    val playlists = PlaylistRepository.playlistsFlow
    val comingPlaylistFlow =
        PlaylistRepository.getPlaylistFlow(viewModel.playlistTitle)
    // collectLatest cancels the previous block when a new value arrives and suspends until the
    // flow ends.
    comingPlaylistFlow.collectLatest {
        if (it?.id == viewModel.playlistTitle) {
            viewModel.playlist = it
            val playlistUiDataMerge = it?.toUIPlaylist()
            viewModel.state.value = viewModel.state.value.copy(
                name = playlistUiDataMerge?.name ?: "",
                cover = playlistUiDataMerge?.cover,
                count = playlistUiDataMerge?.playlist?.audioList?.size ?: 0,
                isEditAble = playlistUiDataMerge?.isUserPlaylist ?: true
            )
            viewModel.viewModelScope.launch {
                PlaylistCoverBlur(viewModel)()
            }
            if (viewModel.firstLoad) {
                viewModel.firstLoad = false
                AnalyticsEvents.reportEvent(
                    "playlist_details_page_show",
                    playlistLogSource(viewModel.playlistTitle),
                    viewModel.playlist?.audioList?.size?.toString()
                )
            }
        }
    }
}
