package com.raldanor.musicplayer.ui.music

import og.g5_2

/**
 * Mask 8175 clears only bit 4, so only badgeCount changes.
 */
internal fun updateViewState(
    viewModel: MusicPlayViewModel,
    badgeCount: Int
) {
    // State copy: the trailing bit mask marks the fields that keep their old value
    viewModel.viewState =
        g5_2.a(
            viewModel.viewState, false, null, false, false, badgeCount, 0.0f, null, null, false, 0, 0,
            false, false, 8175
        )
}
