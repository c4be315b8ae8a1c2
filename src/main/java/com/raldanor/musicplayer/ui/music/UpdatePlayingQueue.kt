/*
 * Replaces the contents of truePlayingQueue with a new list and finds the playing item's index
 * again by path.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.musicplayer.entity.MusicPlayInfo

/**
 * 更新播放列表
 */
suspend fun MusicPlayViewModel.updatePlayingQueue(list: List<MusicPlayInfo>) {
    // Clearing and then adding keeps the same list object, so anything holding truePlayingQueue
    // sees the new items.
    this.truePlayingQueue.clear()
    this.truePlayingQueue.addAll(list)
    // When playingPath is "1", the index is left unchanged.
    if (this.playingViewState.playingPath != "1") {
        this.playingViewState = this.playingViewState.copy(
            index = truePlayingQueue.indexOfFirst {
                it.path == this.playingViewState.playingPath
            }
        )
    }
}
