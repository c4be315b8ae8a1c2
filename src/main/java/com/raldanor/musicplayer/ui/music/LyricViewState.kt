package com.raldanor.musicplayer.ui.music

import android.animation.Animator
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.lyric.LyricsViewState
import app.music.MusicController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lyrics.LyricItem
import lyrics.LyricsInfo

/**
 * The lyric view's state of LyricsViewModel: the song's lines ([lrc]), whether they are synced
 * ([hasLyrics]) and the line at the play position ([lineIndex], the last line that starts at or
 * before position + [offset]; -1 before any), which follows the player while it plays.
 */
class LyricViewState(val scope: CoroutineScope) {
    val hasLyrics = mutableStateOf(false)
    var lyricsResult = LyricsInfo("", emptyList(), false)
    val lrc = mutableStateListOf<LyricItem>()
    val stopFrameClock = mutableStateOf("")
    val stopPhonemeClock = mutableStateOf("")

    /** The song whose lines [lrc] holds. */
    val curUid = mutableStateOf("")
    var offset = 0L
    var offsetInit = 0L

    val lineIndex = mutableStateOf(-1)
    val isPlaying = mutableStateOf(false)
    val position = mutableStateOf(0L)

    /** Set while a view shows the lyrics. */
    val showing = mutableStateOf(false)
    var isStarted = false
    val autoSlide = LyricsAutoSlide()

    var playStateJob: Job? = null
    var progressJob: Job? = null
    var settingsJob: Job? = null
    var lyricViewJob: Job? = null
    var frameClockJob: Animator? = null

    fun isShowing(): Boolean = showing.value

    /** Follows whether the player plays: synced lines tick while it plays. */
    suspend fun collectPlayState() {
        MusicController.playingStateFlow().map { it.isPlaying }.distinctUntilChanged().collect { playing ->
            isPlaying.value = playing
            if (playing && hasLyrics.value && isShowing()) startLyricViewJob() else cancelLyricViewJob()
        }
    }

    /** Follows the play position: the line at it. */
    suspend fun collectProgress() {
        MusicController.positionFlow().collect { scrollToPosition(it) }
    }

    /** The view follows no settings of its own (text size and colours are the page's). */
    suspend fun collectSettings() {}

    /** Chooses the line at [position] (ms) of the synced lines; unsynced lines keep none. */
    fun scrollToPosition(position: Long) {
        this.position.value = position
        if (!hasLyrics.value || lrc.isEmpty()) return
        val index = if (position + offset < lrc[0].startAt) -1 else LyricsViewState.LyricIndexSearch.find(lrc, position, offset)
        scrollToLine(index)
    }

    fun scrollToLine(index: Int) {
        lineIndex.value = index
    }

    /** Shows the line at the current position again. */
    fun refreshLyricView() {
        lineIndex.value = -1
        scrollToPosition(MusicController.positionFlow().value)
    }

    /** Re-reads the position every 100 ms while the view shows synced lines. */
    fun startLyricViewJob() {
        isStarted = true
        lyricViewJob?.cancel()
        lyricViewJob = scope.launch {
            while (isActive) {
                scrollToPosition(MusicController.positionFlow().value)
                delay(100L)
            }
        }
    }

    fun cancelLyricViewJob() {
        lyricViewJob?.cancel()
        lyricViewJob = null
    }

    fun cancelAnimator() {
        frameClockJob?.cancel()
        frameClockJob = null
    }
}
