package app.room

import com.raldanor.musicplayer.ui.room.RoomInfo

/**
 * 我的收听室列表状态
 */
data class MyListeningRoomViewState(
    val hasLoadData: Boolean = false,
    val isLoading: Boolean = false,
    val showLoadMoreLoading: Boolean = false,
    val openBottomSheet: Boolean = false,
    val clickRoomInfo: RoomInfo? = null,
    val hasMoreData: Boolean = false
) {
    /*
     * The my-rooms page reads the state under these names: a first load has answered, the loading
     * spinner, the manage sheet and its room, the load-more footer.
     */
    val haveData: Boolean get() = hasLoadData
    val isShowPlayer: Boolean get() = isLoading
    val showEvent: Boolean get() = openBottomSheet
    val event: RoomInfo? get() = clickRoomInfo
    val isShowTips: Boolean get() = showLoadMoreLoading
}
