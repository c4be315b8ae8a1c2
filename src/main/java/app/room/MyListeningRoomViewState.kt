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
)
