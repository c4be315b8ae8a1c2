/*
 * Builds a click handler that opens the room editor, then logs the manage-edit analytics event.
 */
package app.room

import app.util.AnalyticsEvents as Analytics
import com.raldanor.musicplayer.ui.room.RoomInfo

fun EditRoomClick(
    onEditRoom: ((RoomInfo) -> Unit),
    it: RoomInfo,
) = {
    onEditRoom(it)
    Analytics.logEvent("listening_room", "act" to "manage_edit")
}
