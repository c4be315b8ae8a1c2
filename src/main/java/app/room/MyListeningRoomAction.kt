package app.room

import com.raldanor.musicplayer.ui.room.RoomInfo

/**
 * Events a room list or its bottom sheet sends to the view model.
 */
sealed class MyListeningRoomAction {
    object RefreshEvent : MyListeningRoomAction()
    data class OpenBottomSheetEvent(val roomInfo: RoomInfo) : MyListeningRoomAction()
    data class EditRoomEvent(val roomInfo: RoomInfo) : MyListeningRoomAction()

    data class DeleteRoomEvent(val roomInfo: RoomInfo) : MyListeningRoomAction()
    object CancelEvent : MyListeningRoomAction()
    object DismissEvent : MyListeningRoomAction()

    /** The more icon of a room row: opens the same manage sheet as OpenBottomSheetEvent. */
    data class ShowCreateDialogEvent(val roomInfo: RoomInfo) : MyListeningRoomAction()
}
