/*
 * Polls getDuration(true) into updateLyricIndex every 200 ms, stopping once scrollActive is false.
 */
package app.lyric

import app.music.MusicController
import kotlinx.coroutines.delay

private suspend fun LyricsViewState.startTickingJob() {
    while (scrollActive) {
        val position = MusicController.getDuration(true)
        updateLyricIndex(position)
        delay(200)
    }
}
