/*
 * Checks whether the current track is a favorite and stores the result in viewState.faved,
 * ignoring the changed flag.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util4.AppUtils
import favorite.FavoriteManager

internal class LoadPlayInfoAndCheck(private val model: MusicPlayViewModel) {
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") changed: Boolean) {
        // Nothing is looked up or updated while playInfo is null.
        model.playInfo?.let {
            val faved = FavoriteManager.isFavorite(it.id)
            AppUtils.withMainContext { UpdateViewStateFromInfo(model, faved).invoke() }
        }
    }
}
