/*
 * Shows the download guide after a delay that depends on background.
 */
package com.raldanor.musicplayer.ui.music

import kotlinx.coroutines.delay

suspend fun MusicPlayViewModel.postShowDownloadGuide(background: Boolean) {
    if (background) {
        // The delay is 5000 ms when background is true and 1000 ms otherwise; if the coroutine is
        // cancelled during the delay, showGuide is never set.
        delay(5000)
    } else {
        delay(1000)
    }
    downloadGuideViewState = downloadGuideViewState.copy(showGuide = true)
}
