/*
 * Toggles the favorite state of one track, then logs a favourite event from the play details tab.
 */
package com.raldanor.musicplayer.ui.music.play

import app.util.AnalyticsEvents as Analytics
import com.raldanor.musicplayer.entity.MusicPlayInfo
import favorite.FavoriteManager

class ToggleCollectCoroutine(
    private val info: MusicPlayInfo,
    private val model: MusicPlayViewModel,
) {

    suspend operator fun invoke() {
        FavoriteManager.toggleCollect(info.id)
        // actionFrom is "1" when the view state says collected and "0" otherwise, read after
        // toggleCollect returns.
        Analytics.logEvent(
            pV = "favourite",
            sTab = "play_details",
            actionFrom = if (!model.viewState.isCollected) "0" else "1",
        )
    }
}
