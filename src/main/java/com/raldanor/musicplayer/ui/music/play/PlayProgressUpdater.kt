/*
 * Turns a playback position into the detail slider, the elapsed-time text and the compact progress
 * bar, and refreshes the sleep-time text. Detail values are frozen while seeking, but the compact
 * bar always updates. Both need a duration above zero.
 */
package com.raldanor.musicplayer.ui.music.play

import com.raldanor.base.formatTime
import kg.SleepTimer
import rf.formatSleepTime
import vg.PlayingProgressViewState

/**
 * 进度状态更新器
 */
internal suspend fun PlayProgressUpdater(model: MusicPlayViewModel, progress: Long) {
    with(model) {
        if (!isSeeking) {
            playInfo?.let { playInfo ->
                if (playInfo.duration > 0) {
                    // For example, progress 90000 of duration 180000 gives 0.5; positions past the
                    // duration cap at 1f.
                    model.detailProgressViewState =
                        model.detailProgressViewState.copy(
                            curTime = progress.formatTime(),
                            sliderProgress = (progress.toFloat() / playInfo.duration).coerceAtMost(
                                1f
                            )
                        )
                    // When sleep has started and countdownTime is -1, the remaining track time is
                    // shown, clamped at zero.
                    if (hasStartSleep && SleepTimer.countdownTime == -1L) {
                        sleepTime =
                            (playInfo.duration - progress).coerceAtLeast(0L).formatSleepTime()
                    }
                }
            }
        }
        playInfo?.let { playInfo ->
            playingProgressViewState = if (playInfo.duration > 0) {
                PlayingProgressViewState(
                    playProgress = (progress.toFloat() / playInfo.duration).coerceAtMost(1f)
                )
            } else {
                // -1f marks a zero or negative duration instead of dividing by it.
                PlayingProgressViewState(playProgress = -1f)
            }
        }
    }
}
