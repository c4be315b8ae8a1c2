/*
 * Drives a desktop lyrics overlay by copying the playback controller's state into
 * Compose-observable fields and turning button actions into playback commands. The init block
 * starts two coroutines that collect the play-info and play-state flows for the ViewModel's
 * lifetime. Each collector writes back into viewState, playingViewState or playInfo. The three
 * handled actions each call restartPlay first, and only when it declines do they issue the normal
 * command and log an analytics event.
 */
package com.raldanor.musicplayer.ui.britevia

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import lyricsview.ViewState
import favorite.FavoriteManager
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.music.play.PlayAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.intent2.MusicUtilsKt as PresetUtils
import playview.PlayingViewState
import app.util.AnalyticsEvents as Analytics
import app.music.MusicController as PlaybackRepository

class LyricsDesktopViewModel: ViewModel() {
    var viewState by mutableStateOf(ViewState())
    var playingViewState by mutableStateOf(PlayingViewState())
    /**
     * Holds the last non-null track; a null emission never clears it, so restartPlay can still
     * replay that track.
     */
    var playInfo: MusicPlayInfo? = null

    init {
        viewModelScope.launch {
            PlaybackRepository.playInfoFlow().collect(PlayInfoCollector(this@LyricsDesktopViewModel))
        }
        viewModelScope.launch {
            PlaybackRepository.playStateFlow().collect(PlayStateCollector(this@LyricsDesktopViewModel))
        }
    }

    /**
     * Any other PlayAction is silently ignored.
     */
    fun dispatchAction(action: PlayAction) {
        when (action) {
            PlayAction.ThemeAction -> {
                togglePlay()
            }

            PlayAction.PreviousAction -> {
                playPre()
            }

            PlayAction.NextAction -> {
                playNext()
            }

            else -> {}
        }
    }

    /**
     * Returns true when it has consumed the action, so callers skip their own command and
     * analytics event.
     */
    private fun restartPlay(): Boolean {
        // 状态异常，重新播放
        if (playInfo != null && !playingViewState.isActive) {
            PlaybackRepository.play(playInfo!!)
            return true
        }
        return false
    }

    private fun togglePlay() {
        if (restartPlay()) {
            return
        }
        // The event reflects the state before toggling: a playing track logs "pause".
        if (playingViewState.isPlaying) {
            Analytics.logEvent("pause", "desktop_lyrics")

        } else {
            Analytics.logEvent("play", "desktop_lyrics")
        }
        PlaybackRepository.togglePlayPause()
    }

    private fun playPre() {
        if (restartPlay()) {
            return
        }
        PlaybackRepository.playPrevious()
        Analytics.logEvent("pre", "desktop_lyrics")
    }

    private fun playNext() {
        if (restartPlay()) {
            return
        }
        PlaybackRepository.playNext()
        Analytics.logEvent("next", "desktop_lyrics")
    }

    /**
     * Converts each raw play-state integer into the isActive and isPlaying flags that restartPlay
     * and togglePlay read.
     */
    class PlayStateCollector(private val model: LyricsDesktopViewModel): FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val isIdle = PresetUtils.isIdle(value)
            val isPlaying = PresetUtils.isPlaying(value)
            model.playingViewState =
                model.playingViewState.copy(isActive = !isIdle, isPlaying = isPlaying)
        }
    }

    class PlayInfoCollector(private val model: LyricsDesktopViewModel): FlowCollector<MusicPlayInfo?> {
        override suspend fun emit(value: MusicPlayInfo?) {
            value?.let {
                model.playInfo = value
                model.viewState = model.viewState.copy(isFavorite = FavoriteManager.isFavorite(it.id))
            }
            // With null info, the display fields and index -1 are reset, but playInfo and
            // isFavorite keep their previous values.
            model.playingViewState = if (value != null) {
                model.playingViewState.copy(
                    id = value.id,
                    path = value.path,
                    title = value.title,
                    artist = value.artist,
                    cover = value.cover
                )
            } else {
                model.playingViewState.copy(
                    index = -1,
                    id = "",
                    path = "1",
                    title = "",
                    artist = "",
                    cover = ""
                )
            }
        }
    }

    companion object
}
