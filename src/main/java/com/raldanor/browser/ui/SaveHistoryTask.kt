/*
 * Inserts one history row per visit, titled with the host until a real title arrives. A visit is
 * skipped when its URL matches the newest row, ignoring scheme, and that row is under 1000 ms old,
 * so quick repeats of the same page are not duplicated.
 */
package com.raldanor.browser.ui

import com.raldanor.browser.db.BrowserDatabase
import com.raldanor.browser.db.entity.DBHistory
import app.logging.Logger
import mo.urlHost

class SaveHistoryTask(private val model: BrowserViewModel, private val url: String) {
    suspend fun invoke() {
        val lastHistory = BrowserDatabase.instance.historyDao().getLast()
        val now = System.currentTimeMillis()
        if (lastHistory != null) {
            if (model.compareUrl(
                    lastHistory.url,
                    url
                )
            ) {
                // E.g. newest row at 5000 ms and now 5800 skips; at 6000 it inserts.
                if (now - lastHistory.addTime < 1000) {
                    Logger.d("skip add history $url")
                    return
                }
            }
        }
        val entity = DBHistory(
            addTime = now,
            url = url,
            title = url.urlHost() ?: ""
        )
        BrowserDatabase.instance.historyDao().insert(entity)
        Logger.d("add history $url")
    }
}
