/*
 * Maps a playback position onto the detail and mini progress states using the current playInfo's
 * duration, and may refresh the sleep time.
 */
package com.raldanor.musicplayer.ui.music

import c7.kb0
import com.raldanor.base.a1_2
import gg.d
import app.musicplay.DetailProgressViewState
import og.q5_2
import sf.m_2
import kotlin.math.min

internal fun updateProgress(
    viewModel: MusicPlayViewModel,
    position: Long
) {
    // While seeking, the detail progress and sleep time are left alone, but the mini progress
    // below still follows position.
    if (!viewModel.isSeeking) {
        viewModel.playInfo?.let { playInfo ->
            if (playInfo.duration > 0) {
                // E.g. 90000 of 180000 gives 0.5; a position of 200000 is capped to 1.
                val percent = min(position.toFloat() / playInfo.duration.toFloat(), 1f)
                // State copy: the trailing bit mask marks the fields that keep their old value
                viewModel.detailProgressViewState =
                    DetailProgressViewState.a(
                        viewModel.detailProgressViewState, a1_2.a(position), null,
                        percent, 0.0f, 10
                    )
                if (viewModel.hasStartSleep && d.d_3 == -1L) {
                    viewModel.sleepTime = m_2.r(kb0.f(playInfo.duration - position, 0L))
                }
            }
        }
    }

    viewModel.playInfo?.let { playInfo ->
        viewModel.playingProgressViewState = if (playInfo.duration > 0) {
            val percent = min(position.toFloat() / playInfo.duration.toFloat(), 1f)
            q5_2(percent)
        } else {
            // A zero or negative duration gives -1f instead of dividing.
            q5_2(-1f)
        }
    }
}
