/*
 * Toggles the bookmark of a tab's URL, found with the trailing-slash variants. When there is none,
 * it adds one and, if the add reports success, sets the bookmarked flag and shows a toast. When
 * one exists, it is removed by its stored url and type, and the flag is cleared only if removal
 * succeeds.
 */
package com.raldanor.browser.ui

import app.util4.AppUtils
import com.raldanor.browser.db.BrowserDatabase
import com.raldanor.musicplayer.R
import app.logging.Logger
import jc.BrowserTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils

class ToggleBookmarkTask(private val tab: BrowserTab, private val model: BrowserViewModel) {
    suspend fun invoke() {
        val entity = BrowserDatabase.instance.bookmarkDao().getBookmark(
            tab.url(),
            "${tab.url()}/",
            tab.url().removeSuffix("/")
        )
        val bookmarked = if (entity == null) {
            // The title falls back to the URL when the tab has no title.
            Logger.addBookmark(tab.title().ifEmpty { tab.url() }, tab.url())
        } else {
            val removed = withContext(Dispatchers.IO) {
                Logger.removeBookmark(entity.url, entity.type)
            }
            if (removed) {
                model.viewState = model.viewState.copy(bookmarked = false)
                ToastUtils.show(AppUtils.getString(R.string.removed_bookmark))
            }
            // Returning here means the analytics event is logged only on the add path.
            return
        }
        if (bookmarked) {
            model.viewState = model.viewState.copy(bookmarked = true)
            ToastUtils.show(AppUtils.getString(R.string.add_to_bookmark))
        }
        Analytics.logEvent(
            "view_bookmark",
            pName = tab.url()
        )
    }
}
