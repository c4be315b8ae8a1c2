/*
 * State for a listening room's detail screen, which starts out loading with an empty room; its
 * title is private and read only through getTitle.
 */
package app.musicplay

import com.raldanor.musicplayer.ui.room.RoomType

data class ListeningRoomDetailViewState(
    val roomType: RoomType = RoomType.Empty,
    val roomId: String = "",
    val roomCover: String = "",
    private val title: String = "",
    val isLoading: Boolean = true,
    val isEmpty: Boolean = false,
    val showPlaylistGuide: Boolean = false,
    val showRoomPlaylistDetail: Boolean = false,
) {
    fun getTitle(): String {
        return title
    }
}
