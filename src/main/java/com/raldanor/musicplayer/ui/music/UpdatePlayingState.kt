package com.raldanor.musicplayer.ui.music

import og.j1_2
import og.r5_2
import sf.m_2

/**
 * Mask 508 keeps every field except the two flags derived from playingState.
 */
internal fun updatePlayingState(
    viewModel: MusicPlayViewModel,
    playingState: Int
) {
    // State copies: the trailing bit masks mark the fields that keep their old value
    viewModel.playingViewState =
        r5_2.a(
            viewModel.playingViewState, !m_2.g(playingState), m_2.i(playingState), 0, null, null,
            null, null, null, false, 508
        )
    // Only state 3 with s set clears a dialog flag; other states leave the dialog state as is.
    if (playingState == 3 && viewModel.dialogViewState.s) {
        viewModel.dialogViewState = j1_2.a(
            viewModel.dialogViewState, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, null, false, null, false, false,
            false, false, false, false, false, false, false, false, false, false, null, false, false, false,
            false, false, false, false, false, false, false, false, false, false, -262145, 4095
        )
    }
    viewModel.postShowDownloadGuide()
}
