/*
 * Converts room types to and from the codes "sys" and "user"; an unknown code becomes Empty, and
 * other types map to an empty string.
 */
package app.room

import com.raldanor.musicplayer.ui.room.RoomType

// 扩展函数
fun String.toRoomType(): RoomType = if (this == "sys") RoomType.Sys
else if (this == "user") RoomType.User
else RoomType.Empty

fun RoomType.toTypeString(): String = when (this) {
    RoomType.Sys -> "sys"
    RoomType.User -> "user"
    else -> ""
}
