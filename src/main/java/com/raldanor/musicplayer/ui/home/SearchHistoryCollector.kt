/*
 * Receives each emitted list of history entities and copies their content strings into the view
 * model's searchHistoryList.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.db.entity.DBSearchHistory
import kotlinx.coroutines.flow.FlowCollector

class SearchHistoryCollector(val model: SearchViewModel) : FlowCollector<List<DBSearchHistory>> {
    override suspend fun emit(value: List<DBSearchHistory>) {
        // Clearing first makes each emission replace the list, so an empty emission leaves it
        // empty.
        model.searchHistoryList.clear()
        model.searchHistoryList.addAll(value.map { it.content })
    }

}
