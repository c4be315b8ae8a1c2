/*
 * On invoke, opens the bound room through the home pager router and passes "room_manage" along
 * with it.
 */
package app.room

import app.intent2.HomePagerRouter
import com.raldanor.musicplayer.ui.room.RoomInfo

internal class ManageRoomAction(private val roomInfo: RoomInfo) : kotlin.Function0<Unit> {
    override fun invoke() {
        HomePagerRouter.openListeningRoom(roomInfo, "room_manage")
    }
}
