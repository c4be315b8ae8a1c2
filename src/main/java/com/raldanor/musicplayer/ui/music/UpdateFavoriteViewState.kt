/*
 * Replaces viewState with a copy whose isFavorite is the given flag.
 */
package com.raldanor.musicplayer.ui.music

suspend fun MusicPlayViewModel.updateFavoriteViewState(isFavorite: Boolean) {
    this.viewState = this.viewState.copy(isFavorite = isFavorite)
}
