/*
 * Moves a pending search out of Loading when results arrive: a null or empty list gives Empty, and
 * any other list gives Success and logs a success event.
 */
package com.raldanor.musicplayer.ui.home

import app.context.AppContext
import kotlinx.coroutines.flow.FlowCollector
import stats.SearchReporter
import app.util.AnalyticsEvents as EventTracker

class ResultCollector(private val model: SearchLocalViewModel) : FlowCollector<List<Any>?> {
    override suspend fun emit(value: List<Any>?) {
        // Results that arrive outside Loading are ignored, including those from silent reruns
        // started by list changes.
        if (model.searchStatus.value == SearchStatus.Loading) {
            if (value.isNullOrEmpty()) {
                model.searchStatus.value = SearchStatus.Empty
            } else {
                model.searchStatus.value = SearchStatus.Success(value)
                val context = AppContext.getContext()
                EventTracker.tracker?.logEvent(context, "search_succ", null)
                SearchReporter.reportSuccess()
            }
        }
    }
}
