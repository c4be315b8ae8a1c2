/*
 * Copies viewState and sets faved from the favorite lookup result passed in by
 * LoadPlayInfoAndCheck.
 */
package com.raldanor.musicplayer.ui.music.play

internal class UpdateViewStateFromInfo(
    private val model: MusicPlayViewModel,
    private val playing: Boolean
) {
    operator fun invoke() {
        model.viewState = model.viewState.copy(faved = playing)
    }
}
