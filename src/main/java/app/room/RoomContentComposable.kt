/*
 * Wraps RoomMemberList as a two-argument function that ignores its incoming flags and uses the
 * stored chanedFlag instead.
 */
package app.room

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class RoomContentComposable(val state: MyListeningRoomViewModel, val chanedFlag: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The lowest bit is always set before updateChangedFlags, whatever chanedFlag holds.
        val p2 = p2.let{ updateChangedFlags(chanedFlag or 1) }
        RoomMemberList(state, p1, p2)
    }
}
