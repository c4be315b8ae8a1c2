/*
 * On invoke, asks the view model to open the bottom sheet for the bound room, then logs a manage
 * click analytics event under "listening_room".
 */
package app.room

import app.util.AnalyticsEvents
import com.raldanor.musicplayer.ui.room.RoomInfo

internal class ManageClickAction(
    private val listener: MyListeningRoomViewModel,
    private val roomInfo: RoomInfo
) : kotlin.Function0<Unit> {
    override fun invoke() {
        listener.onAction(MyListeningRoomAction.OpenBottomSheetEvent(roomInfo))
        AnalyticsEvents.logEvent("listening_room", "act" to "manage_click")
    }
}
