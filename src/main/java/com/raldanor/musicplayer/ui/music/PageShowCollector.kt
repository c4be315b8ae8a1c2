/*
 * Each emitted value logs the current page-showing state and then runs the home re-show action on
 * the model.
 */
package com.raldanor.musicplayer.ui.music

import app.analytics.AnalyticsManager
import app.util4.AppUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 页面重新显示时的收集动作
 */
internal class PageShowCollector(private val model: MusicListViewModel) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        AnalyticsManager.log("[all_song] home re show ${model.pageShowing.value}")
        AppUtils.withMain(HomeReShowRunner(model))
    }
}
