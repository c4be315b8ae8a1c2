/*
 * Looks up whether the current playInfo is a favorite and pushes the answer into viewState.
 */
package com.raldanor.musicplayer.ui.music

import com.raldanor.base.runOnUI

/**
 * 加载收藏状态
 */
suspend fun MusicPlayViewModel.loadFavoriteState() {
    // With no playInfo nothing is looked up, and viewState keeps its old isFavorite.
    this.playInfo?.let {
        val isFavorite = FavoriteManager.isFavorite(it.id)
        runOnUI {
            updateFavoriteViewState(isFavorite)
        }
    }
}
