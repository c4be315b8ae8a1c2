/*
 * Passes the playing flag to updatePlayingFlag for this view model inside a1_2.w.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.a1_2

internal suspend fun MusicPlayViewModel.observePlayingFlag(playing: Boolean) {
    a1_2.w {
        updatePlayingFlag(this@observePlayingFlag, playing)
    }
}
