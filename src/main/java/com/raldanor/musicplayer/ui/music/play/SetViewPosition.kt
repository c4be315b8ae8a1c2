/*
 * Copies viewState with a new pos and leaves the other fields as they were.
 */
package com.raldanor.musicplayer.ui.music.play

internal class SetViewPosition(
    private val model: MusicPlayViewModel,
    private val position: Int
) {
    operator fun invoke() {
        model.viewState = model.viewState.copy(pos = position)
    }
}
