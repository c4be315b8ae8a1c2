/*
 * Builds lazy-list content showing each room in roomList as the user's own, with clicks bound to
 * delete.
 */
package app.room

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

private fun MyListeningRoomViewModel.RoomListBuilder2(): LazyListScope.() -> Unit = {
    items(roomList) { room ->
        RoomItem(room, isMe = true, onClick = ::delete)
    }
}
