/*
 * Holds the state that the music-play widgets display and keeps it current. The init block
 * launches three collectors in viewModelScope, one each for play info, playback state and
 * favourite changes. Each collector replaces viewState or playingViewState and then calls
 * updateWidget. updateWidget sends new RemoteViews to the square widget and then, through
 * updateAppWidgetRectangle, to the rectangle widget, but only to a widget that has been added.
 * Cover colours arrive later through getBitmapColor.
 */
package com.raldanor.musicplayer.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.context.AppContext as AppContextHolder
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.R
import favorite.FavoriteRepository
import image.ImageColorExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.MusicFlowSource
import player.PlayInfoIdProvider
import state.PlayingViewStateData
import state.ViewStateData

class MusicPlayWidgetViewModel : ViewModel() {
    /**
     * Holds the last non-null play info; PlayInfoCollector never clears it, so a null emission
     * leaves the previous track here.
     */
    var playInfo: MusicPlayInfo? = null

    /**
     * Compose snapshot state; collectors always assign a copy rather than mutating the current
     * value.
     */
    var viewState by mutableStateOf(ViewStateData())

    var playingViewState by mutableStateOf(PlayingViewStateData())

    var cover: Bitmap? = null

    init {
        // 播放信息初始收集
        viewModelScope.launch {
            // Each flow is collected in its own coroutine, so one long-running collect does not
            // block the others; all are cancelled with viewModelScope.
            MusicFlowSource.playInfoFlow().collect(PlayInfoCollector(this@MusicPlayWidgetViewModel))
        }
        // 播放状态改变
        viewModelScope.launch {
            MusicFlowSource.playbackStateFlow().collect(
                PlaybackStateCollector(
                    this@MusicPlayWidgetViewModel
                )
            )
        }
        // 收藏状态改变
        viewModelScope.launch {
            FavoriteRepository.favoriteLiveData().asFlow().collect(FavoriteStateCollector(this@MusicPlayWidgetViewModel))
        }
        FavoriteRepository.refresh()
    }

    internal fun getBitmapColor(info: MusicPlayInfo) {
        if (info.cover.isNotEmpty()) {
            // Extract the cover colours off the main thread, then apply them on the main thread
            viewModelScope.launch(Dispatchers.IO) {
                ImageColorExtractor.extract(
                    path = info.cover
                ) { color, brush ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // If the track changed while extraction ran, the stale colours are dropped
                        // and no redraw happens.
                        if (playInfo?.id == info.id) {
                            viewState = viewState.copy(
                                backgroundColor = color,
                                backgroundBrush = brush
                            )
                            updateWidget()
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the square widget, the rectangle widget also gets bindCollectCoverAndBackground
     * applied on top of the shared buildRemoteViews result.
     */
    internal fun updateAppWidgetRectangle() {
        // Failures are rethrown here, so they reach the onFailure logging in
        // updateWidget.
        runCatching {
            val context = AppContextHolder.context
            val isWidgetAdded = ScreenUtils.isWidgetAdded(MusicPlayWidgetRectangle::class.java)
            if (isWidgetAdded) {
                // 通知界面跟新
                val remoteViews = MusicPlayWidgetProvider.buildRemoteViews(
                    R.layout.appwidget_play_rectangle,
                    context,
                    this
                )
                MusicPlayWidgetProvider.bindCollectCoverAndBackground(remoteViews, this, context)
                AppWidgetManager.getInstance(AppContextHolder.context).updateAppWidget(
                    ComponentName(
                        context,
                        MusicPlayWidgetRectangle::class.java
                    ),
                    remoteViews
                )
            }
        }.getOrThrow()
    }

    /**
     * The square widget is updated first, and both updates share one runCatching, so an exception
     * in the square update skips the rectangle update; failures are only printed.
     */
    fun updateWidget() {
        runCatching {
            val context = AppContextHolder.context
            if (ScreenUtils.isWidgetAdded(MusicPlayWidgetSquare::class.java)) {
                // 通知界面跟新
                AppWidgetManager.getInstance(AppContextHolder.context).updateAppWidget(
                    ComponentName(
                        context,
                        MusicPlayWidgetSquare::class.java
                    ),
                    MusicPlayWidgetProvider.buildRemoteViews(
                        R.layout.appwidget_play_square,
                        context,
                        this
                    )
                )
            }
            updateAppWidgetRectangle()
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * Only asks the repository to flip the flag; viewState changes later, when favoriteLiveData
     * emits and FavoriteStateCollector re-reads the flag.
     */
    fun toggleCollect() {
        val id = playInfo?.id ?: PlayInfoIdProvider.defaultId()
        if (id.isNotEmpty()) {
            viewModelScope.launch {
                FavoriteRepository.toggleFavorite(id)
            }
        }
    }
}
