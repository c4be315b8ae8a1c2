/*
 * Maps each playback-state code to a playing flag and a position through PlaybackStateUtils, then
 * redraws the widgets.
 */
package com.raldanor.musicplayer.appwidget

import kotlinx.coroutines.flow.FlowCollector
import playback.PlaybackStateUtils

internal class PlaybackStateCollector(private val model: MusicPlayWidgetViewModel) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Any state that is not reported as paused counts as playing.
        model.playingViewState = model.playingViewState.copy(
            isPlaying = PlaybackStateUtils.isPaused(value).not(),
            currentPos = PlaybackStateUtils.progressOf(value)
        )
        model.updateWidget()
    }
}
