/*
 * Replaces the view model's true playing queue with each collected list inside
 * AppUtils.withMainContext, and UpdateTruePlayingQueue also recomputes the playing position.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util4.AppUtils
import com.raldanor.musicplayer.entity.MusicPlayInfo

internal class CollectPlayingQueue(private val model: MusicPlayViewModel) {
    suspend operator fun invoke(queue: List<MusicPlayInfo>) = AppUtils.withMainContext {
        UpdateTruePlayingQueue(
            model,
            queue
        ).invoke()
    }
}
