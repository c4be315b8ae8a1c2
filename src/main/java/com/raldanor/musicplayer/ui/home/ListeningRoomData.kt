/*
 * Pairs a room's RoomInfo with its MusicPlayInfo list; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.raldanor.musicplayer.ui.home

import androidx.annotation.Keep
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo

@Keep
data class ListeningRoomData(
    val roomInfo: RoomInfo,
    val musicPlayInfoList: List<MusicPlayInfo>
)
