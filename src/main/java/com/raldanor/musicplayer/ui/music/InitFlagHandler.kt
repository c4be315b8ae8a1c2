/*
 * When shown, initializes the page, reports a page view and refreshes ads; the showing state is
 * updated for both flag values.
 */
package com.raldanor.musicplayer.ui.music

import app.util4.AppUtils

internal class InitFlagHandler(private val model: MusicListViewModel) {

    suspend operator fun invoke(isShow: Boolean) {
        if (isShow) {
            model.initPageAll()
            model.reportAllSongPageView()
            AppUtils.withMain(RefreshAdAction(model))
        }
        AppUtils.withMain(PageShowingUpdate(model, isShow))
    }
}
