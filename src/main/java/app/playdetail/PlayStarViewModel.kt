package app.playdetail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.music.MusicController
import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The lyrics shown on the now-playing page: the song they belong to and the current line. */
class LyricsState {
    var lyricsSongTitle by mutableStateOf("")
    var currentLine by mutableStateOf("")
    var autoScroll by mutableStateOf(true)

    /** The one-line bar under the cover shows only while a line is there. */
    val showLyricsBar: Boolean get() = currentLine.isNotEmpty()

    fun toggleAutoScroll() {
        autoScroll = !autoScroll
    }
}

/**
 * The now-playing page's lyrics model: follows the playing song while it plays (started with a
 * short delay so a quick skip doesn't load every song), and stops when playback stops.
 */
class PlayStarViewModel : ViewModel() {
    val lyricsState = LyricsState()
    private var job: Job? = null

    fun startDelayed(song: () -> MusicPlayInfo?, force: Boolean) {
        job?.cancel()
        job = viewModelScope.launch {
            if (!force) delay(500)
            MusicController.lyricFlow().collect { line ->
                val info = song()
                if (info != null) updateTitle(info.title, false)
                lyricsState.currentLine = line
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    /** A new title drops the previous song's line unless it is the same song. */
    fun updateTitle(title: String, force: Boolean) {
        if (force || lyricsState.lyricsSongTitle != title) {
            lyricsState.lyricsSongTitle = title
            lyricsState.currentLine = ""
        }
    }
}
