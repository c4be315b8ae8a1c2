/*
 * Keeps the state a music-play app widget is drawn from, fed by flows of track info, play state,
 * favorites and the playing and lyric live values. Each collector started in init copies new
 * values into the Compose state holders viewState and playingViewState, then calls updateWidget,
 * which hands a track id to WidgetUpdater. A new track clears coverMap, re-reads favorite and
 * lyric status on the IO dispatcher and starts a cover load that later sets the background color
 * and brush. playInfo holds the latest track and is the id source for checkHasLyric, toggleCollect
 * and updateWidget.
 */
package com.raldanor.musicplayer.appwidget.musicplay.core

import ah.ViewState
import ai.CoverColorCallback
import ai.CoverColorLoader
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import ch.FavoriteManager
import app.logging.Logger
import com.raldanor.musicplayer.entity.MusicPlayInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qg.PlayerStateManager
import app.intent2.MusicUtilsKt as PresetUtils
import tf.CoverKey
import vg.PlayingViewState
import yb.DispatcherProvider
import zf.EqualizerSettings
import app.music.MusicController as PlaybackRepository

class MusicPlayWidgetViewModel : ViewModel() {
        var viewState by mutableStateOf(ViewState())

    var playingViewState by mutableStateOf(PlayingViewState())

    private var obtainBitmapJob: Job? = null
    val coverMap: MutableMap<CoverKey, Bitmap> by lazy { mutableMapOf() }

    var playInfo: MusicPlayInfo? = null

    /**
     * Playing with the lyric flag true gives 2 and playing without it gives 1; when not playing,
     * viewState.lyricState of 2 gives 0 and any other value gives -1.
     */
    val desktopLyricState: Int
        get() {
            return if (PlayerStateManager.playingLive.value == true) {
                if (PlayerStateManager.lyricStateLive.value == true) 2 else 1
            } else {
                if (viewState.lyricState == 2) 0 else -1
            }
        }

    init {
        viewModelScope.launch {
            PlaybackRepository.playInfoFlow().collect { info ->
                info?.let {
                    // The cover cache is cleared only when the track id changes, so repeated
                    // emissions for the same track keep their bitmaps.
                    if (playInfo?.id != it.id) {
                        coverMap.clear()
                    }
                    playInfo = it
                    // backgroundBrush is reset to null until the cover callback supplies one for
                    // this track.
                    viewState = viewState.copy(
                        backgroundBrush = null,
                        isCollect = FavoriteManager.isFavorite(it.id)
                    )
                    checkHasLyric()
                    obtainBitmapAndColor(it)
                }
                playingViewState = if (info != null) {
                    playingViewState.copy(
                        path = info.path,
                        title = info.title,
                        artist = info.artist,
                        id = info.id,
                        cover = info.cover
                    )
                } else {
                    // A null emission resets the playing fields, with playIndex -1, empty text
                    // fields and a fixed path value.
                    playingViewState.copy(
                        playIndex = -1,
                        path = "1",
                        title = "",
                        artist = "",
                        id = "",
                        cover = ""
                    )
                }
                updateWidget()
            }
        }

        viewModelScope.launch {
            PlaybackRepository.playStateFlow().collect {
                playingViewState = playingViewState.copy(
                    isLoaded = !PresetUtils.isLoadingState(it),
                    playing = PresetUtils.playStateOf(it)
                )
                updateWidget()
            }
        }

        viewModelScope.launch {
            FavoriteManager.favoriteLiveData().asFlow().collect {
                // Without playInfo the id falls back to EqualizerSettings; an empty id skips the
                // state change, but the widget is still updated with that empty id.
                val id = playInfo?.id ?: EqualizerSettings.currentId()
                if (id.isNotEmpty()) {
                    viewState = viewState.copy(
                        isCollect = FavoriteManager.isFavorite(id)
                    )
                }
                updateWidget(id)
            }
        }

        FavoriteManager.init()

        viewModelScope.launch {
            // collect never returns, so the first collector runs in its own child coroutine;
            // otherwise the lyric collector would never start.
            launch {
                PlayerStateManager.playingLive.asFlow().collect {
                    updateWidget()
                }
            }
            PlayerStateManager.lyricStateLive.asFlow().collect {
                updateWidget()
            }
        }

    }

    fun checkHasLyric() {
        viewModelScope.launch(Dispatchers.IO) {
            playInfo?.let {
                val isCollect = FavoriteManager.isFavorite(it.id)
                // lyricState is 2 only when lyrics info exists and its lyricsTextType is 1;
                // missing info or any other type gives -1.
                val lyricState = if (AudioDataManager.getLyricsInfo(it.id)
                        ?.let { it.lyricsTextType == 1 } == true
                ) 2 else -1
                withContext(DispatcherProvider.main()) {
                    viewState = viewState.copy(
                        isCollect = isCollect,
                        lyricState = lyricState
                    )
                    updateWidget()
                }
            }
        }
    }


    fun obtainBitmapAndColor(playInfo: MusicPlayInfo? = this.playInfo) {
        Logger.log(
            StringBuilder("obtainBitmapAndColor-> playInfo: "),
            playInfo?.id,
            "MusicPlayWidgetManager"
        )
        // The previous job is cancelled first, so a quick track change drops a load that is still
        // in its delay or loading.
        obtainBitmapJob?.cancel(null)
        if (playInfo?.cover?.isNotEmpty() == true) {
            obtainBitmapJob = viewModelScope.launch(Dispatchers.IO) {
                // The 100 ms wait gives the next call a chance to cancel this job before any
                // loading starts.
                delay(100L)
                val cover = playInfo.cover
                // The callback captures this call's playInfo, so the widget update uses the id of
                // the track whose cover was loaded.
                val callback = CoverColorCallback({ backgroundColor: Color, backgroundBrush: Brush ->
                    viewModelScope.launch(DispatcherProvider.main()) {
                        viewState = viewState.copy(
                            backgroundColor = backgroundColor,
                            backgroundBrush = backgroundBrush
                        )
                        updateWidget(playInfo.id)
                    }
                }, true)
                withContext(Dispatchers.IO) {
                    CoverColorLoader.load(cover, callback)
                }
            }
        }
    }

    /**
     * Only the favorite is toggled here; viewState.isCollect changes only through the collectors
     * and checkHasLyric.
     */
    fun toggleCollect() {
        val id = playInfo?.id ?: EqualizerSettings.currentId()
        if (id.isNotEmpty()) {
            viewModelScope.launch {
                FavoriteManager.toggle(id)
            }
        }
    }

    /**
     * The default is evaluated at each call, giving the current track id or an empty string when
     * there is no playInfo.
     */
    fun updateWidget(playInfoId: String = playInfo?.id ?: "") {
        WidgetUpdater.update(playInfoId)
    }

}
