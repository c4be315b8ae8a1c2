/*
 * Chooses between reloading and clearing room cards using the configured maximum song count.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.ta.database.entity.audio.AudioInfo
import config.RoomCardConfig
import kotlinx.coroutines.CoroutineScope

/**
 * 清理 Room 卡片：根据歌曲数量与配置的阈值决定重新加载或取消并清空
 */
internal class RoomCardTrimmer(
    private val list: List<AudioInfo>?,
    private val model: MusicListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val index = RoomCardConfig().maxSongCount.value
        // A negative limit always clears, and a null list counts as 0 songs; for example, a limit
        // of 50 reloads with 30 songs and clears with 60.
        val valid = index >= 0 && (list?.size ?: 0) <= index
        if (valid) {
            model.loadRoomCard()
        } else {
            model.loadCardJob?.cancel()
            model.roomCardInfo.clear()
        }
    }
}
