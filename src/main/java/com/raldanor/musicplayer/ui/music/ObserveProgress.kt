/*
 * Stores position in curPosition at once, then passes it to updateProgress inside a1_2.w.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.a1_2

internal suspend fun MusicPlayViewModel.observeProgress(position: Long) {
    curPosition = position
    a1_2.w {
        updateProgress(this@observeProgress, position)
    }
}
