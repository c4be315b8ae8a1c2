package app.lyric

import app.music.MusicController

private suspend fun AppLyricsViewState.collectPositions() {
    // Positions that arrive while scrollActive is set never move the lyric index.
    MusicController.playListFlow.collect { position ->
        if (!scrollActive) {
            updateLyricIndex(position)
        }
    }
}
