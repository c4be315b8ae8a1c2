/*
 * Runs updatePlayInfoStates for this view model with a possibly null playInfo, inside the block
 * passed to a1_2.w.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.a1_2
import com.raldanor.musicplayer.entity.MusicPlayInfo

internal suspend fun MusicPlayViewModel.handlePlayInfo(playInfo: MusicPlayInfo?) {
    a1_2.w {
        updatePlayInfoStates(playInfo, this@handlePlayInfo)
    }
}
