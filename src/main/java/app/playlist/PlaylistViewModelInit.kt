/*
 * Rebuilds the view model's playlist list on every playlist change: a create-new entry first, the
 * stored playlists, an optional transfer entry, then the ad placeholder, swapped in on the main
 * thread.
 */
package app.playlist

import app.compose.getLocalizedString
import app.compose.withMainContext
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.flow.collectLatest
import playlist.transfer.PlaylistTransferHelper
import util.CollectionUtils

class PlaylistViewModelInit(private val viewModel: PlaylistViewModel) {

    suspend operator fun invoke() {
        // collectLatest cancels an unfinished rebuild when newer playlists arrive, so invoke
        // suspends for as long as the flow is collected.
        PlaylistRepository.playlistsFlow.collectLatest { playlists ->
            val uiPlaylists = ArrayList<UIPlaylist>()
            val addPlaylist = Playlist()
            addPlaylist.id = "add_play_list_id"
            addPlaylist.name = getLocalizedString(R.string.create_new_playlist)
            uiPlaylists.add(addPlaylist.toUIPlaylist())
            uiPlaylists.addAll(playlists.map { it.toUIPlaylist() })
            if (PlaylistTransferHelper.hasTransferTargetApp()) {
                val transferPlaylist = Playlist().apply {
                    id = "transfer_playlist_id"
                }
                uiPlaylists.add(
                    UIPlaylist(getLocalizedString(R.string.title_user_audio), 0, "", transferPlaylist)
                )
            }
            // The ad placeholder always closes the list
            val placeholderAd = viewModel.placeholderAd
            // The pending refresh request moves onto the placeholder and is then cleared, so only
            // the first rebuild after a request refreshes the ad.
            placeholderAd.refreshAd = viewModel.refreshAd
            uiPlaylists.add(placeholderAd)
            viewModel.refreshAd = false
            withMainContext {
                viewModel.adState.value = viewModel.adState.value.copy(isPullRefresh = false, isLoading = false)
                viewModel.adList.clear()
                viewModel.adList.addAll(uiPlaylists)
            }
            viewModel.isResumed = true
            // A page-show report that was deferred is sent once, by the first rebuild that sees it
            // pending.
            if (viewModel.pendingPageShow) {
                viewModel.pendingPageShow = false
                viewModel.reportPageShow()
            }
        }
    }
}
