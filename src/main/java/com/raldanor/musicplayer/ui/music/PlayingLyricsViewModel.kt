package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lyric.LyricsViewState
import app.music.MusicController
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.audio.model.AudioLyricsInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lyrics.LyricsInfo
import lyrics.LyricsParser
import java.io.File

/**
 * The lyric lines of the playing song as the player's pages show them (the full-screen player, the
 * now-playing page, the desktop lyrics and the lock screen): the song's stored lyrics in [lyricsState]
 * (app.lyric.LyricsViewState), whose current and next line follow the playback position while it plays.
 */
class PlayingLyricsViewModel : ViewModel() {
    val lyricsState = LyricsViewState(viewModelScope)

    /** The same state, read for its current / next line. */
    val lineState: LyricsViewState get() = lyricsState

    private var positionJob: Job? = null
    private var loadJob: Job? = null

    /** Follows the position while [playing], or stops following it. */
    fun onPlayChanged(playing: Boolean) {
        lyricsState.isPlaying.value = playing
        positionJob?.cancel()
        positionJob = if (playing) viewModelScope.launch {
            MusicController.positionFlow().collect { lyricsState.updateLyricIndex(it) }
        } else null
    }

    /** Loads the stored lyrics of [item] for its two lines (current and next). */
    fun getDoubleLyrics(item: MusicPlayInfo?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { load(item) }
    }

    /** Loads the stored lyrics of the playing song. */
    suspend fun getLyrics() = withContext(Dispatchers.Main) { loadJob?.cancel(); load(MusicController.currentSong()) }

    private suspend fun load(item: MusicPlayInfo?) {
        lyricsState.lyrics.clear()
        lyricsState.currentLine.value = ""
        lyricsState.nextLine.value = ""
        lyricsState.audioId.value = item?.id ?: ""
        if (item == null) return
        val info = withContext(Dispatchers.IO) { AudioDataManager.queryLyrics(item.id)?.let { getLocalLyricInfo(it) } } ?: return
        if (lyricsState.audioId.value != item.id) return
        lyricsState.currentLyric = info
        lyricsState.lyrics.addAll(info.lines)
        lyricsState.updateLyricIndex(MusicController.positionFlow().value)
    }

    companion object {
        /** The lyrics a stored record points to (its fixed lyrics when those are chosen); null if none can be read. */
        suspend fun getLocalLyricInfo(audio: AudioLyricsInfo): LyricsInfo? = runCatching {
            val path = if (audio.lyricsType == 1) audio.fixLyricsPath else audio.lyricsPath
            if (path.isNullOrEmpty()) null else LyricsParser.parse(File(path).readText())
        }.getOrNull()
    }
}

/** The id of the song whose lyrics the state holds. */
val LyricsViewState.songId: State<String> get() = audioId

/** Whether there are lyrics to show. */
val LyricsViewState.visible: State<Boolean> get() = derivedStateOf { lyrics.isNotEmpty() }
