/*
 * Calls the search history DAO's deleteAll and discards any exception it throws, so callers never
 * see a failure.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.db.BaseDatabase

private suspend fun DeleteHistoryCoroutine() {
    runCatching {
        BaseDatabase.instance.searchHistoryDao()
            .deleteAll()
    }
}
