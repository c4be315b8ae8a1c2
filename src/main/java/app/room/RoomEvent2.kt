package app.room

import com.raldanor.musicplayer.ui.room.RoomInfo

/**
 * Events a room list or its bottom sheet sends to the view model.
 */
sealed class RoomEvent2 {
    object RefreshEvent : RoomEvent2()
    data class OpenBottomSheet(val roomInfo: RoomInfo) : RoomEvent2()
    data class EditTheRoom(val roomInfo: RoomInfo) : RoomEvent2()

    data class DeleteTheRoom(val roomInfo: RoomInfo) : RoomEvent2()
    object CancelEvent : RoomEvent2()
    object DismissEvent : RoomEvent2()
}
