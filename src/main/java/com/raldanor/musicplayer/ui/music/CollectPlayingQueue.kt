/*
 * Forwards a received playing queue to updatePlayingQueue, running it inside runOnUI.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.runOnUI
import com.raldanor.musicplayer.entity.MusicPlayInfo

/**
 * 收集播放列表
 */
suspend fun MusicPlayViewModel.collectPlayingQueue(it: List<MusicPlayInfo>) {
    runOnUI {
        updatePlayingQueue(it)
    }
}
