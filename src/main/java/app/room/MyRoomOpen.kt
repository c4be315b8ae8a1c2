package app.room

import app.intent2.HomePagerRouter
import com.raldanor.musicplayer.ui.room.RoomInfo

/** A row of the my-rooms page opens its room in the room player, as the room cards do. */
fun openRoom(info: RoomInfo) {
    HomePagerRouter.openListeningRoom(info)
}
