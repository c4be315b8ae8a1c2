/*
 * Every field defaults to null or false; RoomMatchCallback compares from with "LT_rMatch".
 */
package app.musicplay

import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.RoomInfo

data class RoomDetailParams(
    val roomInfo: RoomInfo? = null,
    val play: Boolean = false,
    val playInfo: MusicPlayInfo? = null,
    val from: String ? = null,
)
