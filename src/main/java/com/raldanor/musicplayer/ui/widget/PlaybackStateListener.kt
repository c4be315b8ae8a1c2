/*
 * Maps numeric play-state values to visualizer actions: 2 resumes the rotate and scale animators,
 * 3 and 5 pause them, 7 sends an all-zero frame, and other values are ignored.
 */
package com.raldanor.musicplayer.ui.widget

import kotlinx.coroutines.flow.FlowCollector

class PlaybackStateListener(private val viewModel: MusicVisualizerViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when ((value as Number).toInt()) {
            2 -> {
                viewModel.rotateAnimator?.resume()
                viewModel.scaleAnimator?.resume()
            }

            5, 3 -> {
                viewModel.rotateAnimator?.pause()
                viewModel.scaleAnimator?.pause()
            }

            7 -> {
                viewModel.clearFft()
            }
        }
    }
}
