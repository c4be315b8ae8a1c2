/*
 * Each true seekingFlow value calls startProgressAnimation(-1) if isPlaying is false and
 * scrollActive is true; false values do nothing.
 */
package app.lyric

import com.raldanor.musicplayer.music.service.MusicClient

private suspend fun LyricsViewState.collectPlayingState() {
    MusicClient.instance.seekingFlow.collect { playing ->
        if (playing) {
            if (!isPlaying.value && scrollActive) {
                startProgressAnimation(-1)
            }
        }
    }
}
