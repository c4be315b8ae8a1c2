/*
 * Handles a matched room: it launches RandomMatchDataJob in the manager's scope, shows the tab and
 * opens the listening room tagged "LT_rMatch".
 */
package app.musicplay

import app.intent2.PlayerUiState
import app.dallezo.DalleZoManager
import app.dallezo.RandomMatchDataJob
import app.intent2.HomePagerRouter
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.launch

object RoomMatchedHandler : (RoomInfo) -> Unit {
    override fun invoke(matchedRoomInfo: RoomInfo) {
        // The job is launched without waiting, so showing the tab and routing go ahead at once.
        DalleZoManager.scope.launch { RandomMatchDataJob() }
        PlayerUiState.isTabShown.value = true
        HomePagerRouter.openListeningRoom(matchedRoomInfo, "LT_rMatch")
    }

}
