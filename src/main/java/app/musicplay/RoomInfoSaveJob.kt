/*
 * Converts a RoomInfo to its database form and inserts it through the room music DAO.
 */
package app.musicplay

import com.raldanor.musicplayer.ui.room.RoomInfo
import app.cache.RoomMusicDbHelper

class RoomInfoSaveJob(private val info: RoomInfo) {
    suspend operator fun invoke() {
        RoomMusicDbHelper.dao.insertRoomInfo(info.toDBRoomInfo())
    }
}
