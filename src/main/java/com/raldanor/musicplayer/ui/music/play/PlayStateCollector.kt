/*
 * Forwards each play state value to PlayStateUpdater inside withScope.
 */
package com.raldanor.musicplayer.ui.music.play

import com.raldanor.base.withScope

/**
 * PLayState状态收集器
 */
internal suspend fun PlayStateCollector(model: MusicPlayViewModel, state: Int) {
    withScope {
        PlayStateUpdater(model, state)
    }
}
