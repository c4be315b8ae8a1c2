/*
 * Logs the albums page show event, but only while the home pager's list index is on the albums
 * tab.
 */
package app.album

import app.intent2.HomePagerRouter
import app.music.ui.MusicHomeViewModel
import app.util4.AppUtils

object AlbumsShowTracker : () -> Unit {
    override fun invoke() {
        if (HomePagerRouter.listIndexState.value == MusicHomeViewModel.TAB_ALBUMS) {
            AppUtils.logEvent("albums_page_show")
        }
    }
}
