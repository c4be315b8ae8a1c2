/*
 * Reacts to favourite changes by ignoring the emitted Boolean, re-reading the flag for the current
 * or default track id, and then redrawing the widgets.
 */
package com.raldanor.musicplayer.appwidget

import favorite.FavoriteRepository
import kotlinx.coroutines.flow.FlowCollector
import player.PlayInfoIdProvider

internal class FavoriteStateCollector(private val model: MusicPlayWidgetViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val id = model.playInfo?.id ?: PlayInfoIdProvider.defaultId()
        // An empty id skips the lookup, but the widgets are still redrawn below.
        if (id.isNotEmpty()) {
            val favorite = FavoriteRepository.isFavorite(id)
            model.viewState = model.viewState.copy(
                isCollect = favorite
            )
        }
        model.updateWidget()
    }
}
