package com.raldanor.musicplayer.ui.music

import app.music.ui.PlayingViewState

/**
 * Mask 255 keeps the first eight fields, so only playing changes.
 */
internal fun updatePlayingFlag(
    viewModel: MusicPlayViewModel,
    playing: Boolean
) {
    // State copy: the trailing bit mask marks the fields that keep their old value
    viewModel.playingViewState =
        PlayingViewState.a(
            viewModel.playingViewState, false, false, 0, null, null, null, null, null,
            playing, 255
        )
}
