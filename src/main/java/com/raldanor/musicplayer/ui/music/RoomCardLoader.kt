/*
 * Filters a non-null room list into system room cards, then cancels the pending card load job; a
 * null list does nothing.
 */
package com.raldanor.musicplayer.ui.music

import app.util4.AppUtils
import com.raldanor.musicplayer.ui.room.RoomInfo

internal class RoomCardLoader(private val model: MusicListViewModel) {

    suspend operator fun invoke(roomList: List<RoomInfo>?) {
        roomList ?: return
        AppUtils.withMain(SysRoomFilter(model, roomList))
        model.loadCardJob?.cancel(null)
    }
}
