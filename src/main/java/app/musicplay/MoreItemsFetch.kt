/*
 * Sends a request for the track's id through WebServerManager, with the nested updater's invoke as
 * the callback. When that callback runs, it asks the view model to show the share-type dialog and
 * then sets showMoreDialog to false in the player state.
 */
package app.musicplay

import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.server.WebServerManager

class MoreItemsFetch(private val info: MusicPlayInfo, private val viewModel: MusicPlayViewModel) {

    suspend operator fun invoke() {
        WebServerManager.sendRequest(info.id, MoreItemsUpdater(viewModel)::invoke)
    }

    class MoreItemsUpdater(private val viewModel: MusicPlayViewModel) {

        suspend operator fun invoke() {
            viewModel.handleAction(UiRequest.ShowShareTypeSelectDialog(true))
            viewModel.updatePlayerState {
                copy(showMoreDialog = false)
            }
        }
    }
}
