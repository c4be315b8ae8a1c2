/*
 * Turns each play-info emission into widget state. A non-null track sets playInfo and the
 * favourite flag and starts cover-colour extraction, while every emission rewrites the track
 * fields before a redraw.
 */
package com.raldanor.musicplayer.appwidget

import com.raldanor.musicplayer.entity.MusicPlayInfo
import favorite.FavoriteRepository
import kotlinx.coroutines.flow.FlowCollector

internal class PlayInfoCollector(
    private val model: MusicPlayWidgetViewModel
) : FlowCollector<MusicPlayInfo?> {

    override suspend fun emit(value: MusicPlayInfo?) {
        value?.let { info ->
            model.playInfo = info
            model.viewState = model.viewState.copy(
                isCollect = FavoriteRepository.isFavorite(info.id)
            )
            model.getBitmapColor(info)
        }
        val playingViewState = model.playingViewState
        // A null emission resets the fields to placeholders: totalDuration becomes -1,
        // savePlayPath becomes "1" and the remaining fields become empty strings. A non-null
        // emission keeps the previous totalDuration.
        model.playingViewState = playingViewState.copy(
            totalDuration = if (value != null) playingViewState.totalDuration else -1,
            savePlayPath = value?.path ?: "1",
            playingName = value?.title ?: "",
            artistName = value?.artist ?: "",
            playingId = value?.id ?: "",
            playingCover = value?.cover ?: ""
        )
        model.updateWidget()
    }
}
