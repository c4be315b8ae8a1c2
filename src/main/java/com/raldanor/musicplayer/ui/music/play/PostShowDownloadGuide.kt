/*
 * Shows the download guide after 5 s in single play or 1 s otherwise.
 */
package com.raldanor.musicplayer.ui.music.play

import kotlinx.coroutines.delay

class PostShowDownloadGuide(
    private val isSinglePlay: Boolean,
    private val model: MusicPlayViewModel
) {

    suspend operator fun invoke() {
        if (isSinglePlay) {
            delay(5000)
        } else {
            delay(1000)
        }
        // Nothing in this class hides the guide again.
        model.downloadGuideViewState = model.downloadGuideViewState.copy(isShow = true)
    }
}
