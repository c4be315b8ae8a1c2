/*
 * Maps a play state code to the play button's visibility and label. For state 3 it closes the
 * full-screen page, then re-checks the download guide.
 */
package com.raldanor.musicplayer.ui.music.play

import rf.isActive
import rf.stateLabel

internal suspend fun PlayStateUpdater(model: MusicPlayViewModel, playState: Int) {
    with(model) {
        playingViewState = playingViewState.copy(
            hidePlayButton = !playState.isActive(),
            buttonType = playState.stateLabel()
        )
        // The copy runs only while the page is open.
        if (playState == 3) {
            if (dialogViewState.showPlayFullScreenPage) {
                dialogViewState = dialogViewState.copy(showPlayFullScreenPage = false)
            }
        }
        postShowDownloadGuide()
    }
}
