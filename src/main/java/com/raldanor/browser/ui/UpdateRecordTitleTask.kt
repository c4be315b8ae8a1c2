/*
 * Once a page title arrives, it replaces placeholder titles in the matching bookmark and in the
 * newest history row. A stored title counts as a placeholder when it is empty or still equals the
 * host, which is what SaveHistoryTask writes. An empty tab title never overwrites anything. Only
 * the bookmark update notifies listeners.
 */
package com.raldanor.browser.ui

import com.raldanor.browser.db.BrowserDatabase
import app.logging.Logger
import jc.BrowserTab
import mo.urlHost

class UpdateRecordTitleTask(private val tab: BrowserTab, private val model: BrowserViewModel) {
    suspend fun invoke() {
        val bookmark =
            BrowserDatabase.instance.bookmarkDao().getBookmark(
                tab.url(),
                "${tab.url()}/",
                tab.url().removeSuffix("/")
            )
        if (bookmark != null && (bookmark.title.isEmpty() || bookmark.title == bookmark.url.urlHost())
        ) {
            if (tab.title().isNotEmpty()) {
                bookmark.title = tab.title()
                Logger.d("update bookmark $bookmark")
                BrowserDatabase.instance.bookmarkDao().update(bookmark)
                Logger.notifyBookmarkChanged()
            }
        }

        val history =
            BrowserDatabase.instance.historyDao().getLast()
        // Only the newest row is considered, and only if it is the same page as the tab, ignoring
        // scheme; older rows of that URL keep their titles.
        if (history != null && model.compareUrl(
                history.url,
                tab.url()
            ) && (history.title.isEmpty() || history.title == history.url.urlHost())
        ) {
            if (tab.title().isNotEmpty()) {
                history.title = tab.title()
                BrowserDatabase.instance.historyDao().update(history)
                Logger.d("update history $history")
            }
        }
    }
}
