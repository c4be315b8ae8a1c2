/*
 * Opens the batch-operation page through a route made of the encoded title, the encoded cover
 * name, "play_list", and the received string.
 */
package app.playlist

import app.compose.encodeUriOrNone
import app.compose.normalizeCoverName
import app.intent2.HomePagerRouter
import app.intent2.MusicBatchOperatorPage

class PlaylistItemClick(private val title: String, private val viewModel: PlaylistDetailViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        // Throws if the view model has no playlist loaded.
        HomePagerRouter.navigate(MusicBatchOperatorPage.route + "/" + encodeUriOrNone(title) + "/" + encodeUriOrNone(viewModel.playlist!!.normalizeCoverName())
                + "/" + "play_list" + "/" + "$it")
    }
}
