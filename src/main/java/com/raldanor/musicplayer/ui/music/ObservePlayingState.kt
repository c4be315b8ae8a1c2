/*
 * Passes the raw playingState code to updatePlayingState for this view model inside a1_2.w.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.a1_2

internal suspend fun MusicPlayViewModel.observePlayingState(playingState: Int) {
    a1_2.w {
        updatePlayingState(this@observePlayingState, playingState)
    }
}
