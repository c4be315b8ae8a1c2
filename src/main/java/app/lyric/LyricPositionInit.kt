/*
 * Updates the lyric index from each emitted position unless scrollActive is set.
 */
package app.lyric

import app.music.MusicController

private suspend fun LyricsViewState.collectPositions() {
    MusicController.positionFlow().collect { position ->
        if (!scrollActive) {
            updateLyricIndex(position)
        }
    }
}
