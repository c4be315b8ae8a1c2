/*
 * Shows the download guide after a wait, then hides it five seconds later.
 */
package com.raldanor.musicplayer.ui.music.play

import kotlinx.coroutines.delay

class PostHideDownloadGuide(
    private val isSinglePlay: Boolean,
    private val model: MusicPlayViewModel
) {

    suspend operator fun invoke() {
        // In single play the guide shows at 5 s and hides at 10 s; otherwise it shows at 1 s and
        // hides at 6 s.
        if (isSinglePlay) {
            delay(5000)
        } else {
            delay(1000)
        }
        model.downloadGuideViewState = model.downloadGuideViewState.copy(isShow = true)
        delay(5000)
        model.downloadGuideViewState = model.downloadGuideViewState.copy(isShow = false)
    }
}
