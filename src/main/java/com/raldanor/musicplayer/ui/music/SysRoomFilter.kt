/*
 * Fills the model's room cards from the system-type rooms of the given list, in list order.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.musicplayer.ui.room.RoomType
import kotlinx.coroutines.CoroutineScope

internal class SysRoomFilter(
    private val model: MusicListViewModel,
    private val roomList: List<RoomInfo>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A non-empty card list is left unchanged.
        if (model.roomCardInfo.isEmpty()) {
            // Matches are collected first, then at most 3 are added; with 2 system rooms, min(3,
            // 2) keeps subList(0, 2) in range.
            val newInfo = ArrayList<RoomInfo>()
            roomList.forEach {
                if (it.type == RoomType.Sys) {
                    newInfo.add(it)
                }
            }
            // 最多保留前 3 个系统房间
            model.roomCardInfo.addAll(newInfo.subList(0, Math.min(3, newInfo.size)))
        }
    }
}
