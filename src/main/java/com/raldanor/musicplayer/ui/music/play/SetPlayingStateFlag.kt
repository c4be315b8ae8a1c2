/*
 * Copies playingViewState with a new isPlaying value and keeps every other field.
 */
package com.raldanor.musicplayer.ui.music.play

internal class SetPlayingStateFlag(
    private val model: MusicPlayViewModel,
    private val playing: Boolean
) {
    operator fun invoke() {
        model.playingViewState = model.playingViewState.copy(isPlaying = playing)
    }
}
