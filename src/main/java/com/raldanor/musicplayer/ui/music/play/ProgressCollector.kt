/*
 * Records the raw position in curPosition even while seeking, then runs the seek-aware updates.
 */
package com.raldanor.musicplayer.ui.music.play

import com.raldanor.base.withScope

/**
 * 进度状态收集器
 */
internal suspend fun ProgressCollector(model: MusicPlayViewModel, progress: Long) {
    model.curPosition = progress
    withScope {
        PlayProgressUpdater(model, progress)
    }
}
