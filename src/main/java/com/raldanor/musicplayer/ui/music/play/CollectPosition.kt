/*
 * Writes each collected position into viewState.pos and runs the update through
 * AppUtils.withMainContext.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util4.AppUtils

internal class CollectPosition(private val model: MusicPlayViewModel) {
    suspend operator fun invoke(position: Int) = AppUtils.withMainContext { SetViewPosition(model, position).invoke() }
}
