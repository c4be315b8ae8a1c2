/*
 * Forwards each possibly null MusicPlayInfo to PlayInfoStateUpdater, wrapping the call in
 * withScope.
 */
package com.raldanor.musicplayer.ui.music.play

import com.raldanor.base.withScope
import com.raldanor.musicplayer.entity.MusicPlayInfo

/**
 * PlayInfo状态收集器
 */
internal suspend fun PlayInfoCollector(model: MusicPlayViewModel, playInfo: MusicPlayInfo?) {
    withScope {
        PlayInfoStateUpdater(model, playInfo)
    }
}
