/*
 * Wraps the query text in a DBSearchHistory entity and inserts it through the DAO, without
 * catching database errors.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.entity.DBSearchHistory

private suspend fun SaveSearchHistoryCoroutine(content: String) {
    BaseDatabase.instance.searchHistoryDao()
        .insert(
            DBSearchHistory(content)
        )
}
