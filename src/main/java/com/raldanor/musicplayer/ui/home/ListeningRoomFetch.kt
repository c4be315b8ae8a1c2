/*
 * Loads one room's data through RoomTabLoader.loadRoomData with the room's type, id and yType;
 * ListeningRoomCollector treats a null result as no data.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomTabLoader

class ListeningRoomFetch(private val roomInfo: RoomInfo) {
    suspend fun fetch() =
        RoomTabLoader.loadRoomData(roomInfo.type, roomInfo.id, roomInfo.yType)
}
