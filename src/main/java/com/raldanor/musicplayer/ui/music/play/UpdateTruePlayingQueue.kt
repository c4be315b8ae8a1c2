/*
 * Mirrors a new queue into truePlayingQueue and realigns playingViewState.pos to the current path.
 */
package com.raldanor.musicplayer.ui.music.play

import com.raldanor.musicplayer.entity.MusicPlayInfo

internal class UpdateTruePlayingQueue(
    private val model: MusicPlayViewModel,
    private val queue: List<MusicPlayInfo>
) {
    operator fun invoke() {
        model.truePlayingQueue.clear()
        model.truePlayingQueue.addAll(queue)
        // When the path is not "1", pos becomes the first matching index, or -1 if the new queue
        // lacks that path.
        if (model.playingViewState.path != "1") {
            val index =
                model.truePlayingQueue.indexOfFirst {
                    it.path == model.playingViewState.path
                }
            model.playingViewState = model.playingViewState.copy(pos = index)
        }
    }
}
