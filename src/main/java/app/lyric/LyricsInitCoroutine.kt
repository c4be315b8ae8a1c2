/*
 * Drives lyric scrolling from the controller's state flow, stopping or restarting it on every
 * emitted value.
 */
package app.lyric

import app.music.MusicController
import kotlinx.coroutines.flow.collectLatest

internal suspend fun LyricsViewState.initLyrics() {
    MusicController.getCurrentFlow().collectLatest { playbackState ->
        scrollActive = playbackState == 0x2 || playbackState == 0x4

        // Only state values 0x2 and 0x4 allow scrolling, and with no lyrics both the polling job
        // and the progress animation stop.
        if (lyrics.isEmpty() || !scrollActive) {
            scrollJob?.cancel().also { scrollJob = null }
            cancelAnimation()
        } else {
            if (isPlaying.value == true) startScrolling() else startProgressAnimation(-1)
        }
    }
}
