/*
 * Copies the stored autoSyncLyrics setting into viewState so the screen matches it.
 */
package com.raldanor.musicplayer.ui.music.play

import zf.EqualizerSettings

/**
 * viewState状态收集器
 */
internal suspend fun ViewStateSyncCollector(model: MusicPlayViewModel) {
    with(model) {
        viewState = viewState.copy(autoSyncLyrs = EqualizerSettings.autoSyncLyrics)
    }
}
