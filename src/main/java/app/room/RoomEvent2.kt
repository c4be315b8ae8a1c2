package app.room

import com.raldanor.musicplayer.ui.room.RoomInfo

/**
 * Events a room list or its bottom sheet sends to the view model.
 */
sealed class RoomEvent2 {
    object RefreshEvent : RoomEvent2()
    data class OpenBottomSheetEvent(val roomInfo: RoomInfo) : RoomEvent2()
    data class EditRoomEvent(val roomInfo: RoomInfo) : RoomEvent2()

    data class DeleteRoomEvent(val roomInfo: RoomInfo) : RoomEvent2()
    object CancelEvent : RoomEvent2()
    object DismissEvent : RoomEvent2()

    /** The more icon of a room row: opens the same manage sheet as OpenBottomSheetEvent. */
    data class ShowCreateDialogEvent(val roomInfo: RoomInfo) : RoomEvent2()
}
