/*
 * Calls the model's setRefreshAd each time it is invoked.
 */
package com.raldanor.musicplayer.ui.music

class RefreshAdAction(
    private val model: MusicListViewModel
) {
    suspend operator fun invoke() {
        model.setRefreshAd()
    }
}
