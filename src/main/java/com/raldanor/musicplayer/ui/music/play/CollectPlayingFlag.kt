/*
 * Applies each collected playing flag to the view model's playingViewState through
 * AppUtils.withMainContext, leaving the other fields unchanged.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util4.AppUtils

internal class CollectPlayingFlag(private val model: MusicPlayViewModel) {
    suspend operator fun invoke(playing: Boolean) = AppUtils.withMainContext { SetPlayingStateFlag(model, playing).invoke() }
}
