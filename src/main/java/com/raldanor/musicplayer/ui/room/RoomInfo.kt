/*
 * Holds a room's identity, title and cover as a Serializable AdItem and maps it to the DBRoomInfo
 * entity. The type field separates system rooms from user rooms, and yType marks a playlist or an
 * album.
 */
package com.raldanor.musicplayer.ui.room

import ads2.AdItem
import androidx.annotation.Keep
import app.database.entity.DBRoomInfo
import java.io.Serializable
import app.room.toTypeString

@Keep
data class RoomInfo(
    val type: RoomType,
    val id: String,
    val title: String,
    var cover: String,
    val naid: String? = null,
    val yType: Int = Y_TYPE_PLAYLIST,   // 0: 普通歌单，1：专辑
    val r_id: String? = null
): AdItem(), Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isLeft = true

    companion object {
        const val HOT_SONG_ROOM_COVER = "HOT_SONG_ROOM_COVER"
        const val Y_TYPE_PLAYLIST = 0
        const val Y_TYPE_ALBUM = 1
    }

    /**
     * Prefix match: any cover starting with HOT_SONG_ROOM_COVER counts, and because cover is
     * mutable the result can change later.
     */
    fun isHotSongRoom() = cover.startsWith(HOT_SONG_ROOM_COVER)

    fun isSysRoom() = type == RoomType.Sys

    fun isUserRoom() = type == RoomType.User

    /**
     * r_id and isLeft are not copied into DBRoomInfo, so the stored record carries neither value.
     */
    fun toDBRoomInfo(): DBRoomInfo {
        return DBRoomInfo(
            id = id,
            title = title,
            type = type.toTypeString(),
            cover = cover,
            naid = naid,
            yType = yType
        )
    }
}
