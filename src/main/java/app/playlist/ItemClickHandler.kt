/*
 * Routes a playlist tap. The reserved id "add_play_list_id" opens the create-playlist dialog, and
 * "transfer_playlist_id" opens the transfer page. Any other id opens the detail page for that
 * playlist.
 */
package app.playlist

import app.intent2.HomePagerRouter
import app.intent2.PlaylistDetailPage
import app.intent2.PlaylistTransferPage
import app.util.AnalyticsEvents

class ItemClickHandler(private val item: UIPlaylist, private val controller: PlaylistViewModel) : (UIPlaylist) -> Unit {
    override fun invoke(it: UIPlaylist) {
        if (item.playlist.id == "add_play_list_id") {
            controller.handleAction(PlaylistDialogState.ShowCreatePlaylistDialog(true))
        } else if (item.playlist.id == "transfer_playlist_id") {
            HomePagerRouter.navigate(PlaylistTransferPage.route)
            // The analytics event is reported only for the transfer entry.
            AnalyticsEvents.reportEvent("show", "cell")
        } else {
            HomePagerRouter.navigate(PlaylistDetailPage.route + "/" + it.playlist.id)
        }
    }
}
