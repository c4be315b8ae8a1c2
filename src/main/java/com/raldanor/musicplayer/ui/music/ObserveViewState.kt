/*
 * Passes badgeCount to updateViewState for this view model inside a1_2.w.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.a1_2

internal suspend fun MusicPlayViewModel.observeViewState(badgeCount: Int) {
    a1_2.w {
        updateViewState(this@observeViewState, badgeCount)
    }
}
