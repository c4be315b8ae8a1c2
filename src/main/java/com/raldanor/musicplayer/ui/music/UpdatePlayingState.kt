/*
 * Turns a numeric player state into the two flags of the playing view state, derived through m_2.g
 * and m_2.i, then may change the dialog state and posts the download guide.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.musicplayer.ui.music.play.DialogViewState
import app.music.ui.PlayingViewState
import sf.m_2

internal fun updatePlayingState(
    viewModel: MusicPlayViewModel,
    playingState: Int
) {
    // State copies: the trailing bit masks mark the fields that keep their old value
    viewModel.playingViewState =
        PlayingViewState.a(
            viewModel.playingViewState, !m_2.g(playingState), m_2.i(playingState), 0, null, null,
            null, null, null, false, 508
        )
    // The dialog copy is made only for state 3 and only while dialogViewState.s is set; other
    // states leave the dialog state unchanged.
    if (playingState == 3 && viewModel.dialogViewState.s) {
        viewModel.dialogViewState = DialogViewState.a(
            viewModel.dialogViewState, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, null, false, null, false, false,
            false, false, false, false, false, false, false, false, false, false, null, false, false, false,
            false, false, false, false, false, false, false, false, false, false, -262145, 4095
        )
    }
    viewModel.postShowDownloadGuide()
}
