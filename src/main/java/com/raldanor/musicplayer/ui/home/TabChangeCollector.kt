/*
 * Handles tab selection values: when the recommend tab is chosen it runs initData once per view
 * model, resets the reporterData flags and logs foryou_show; any other tab value is ignored.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.musicplayer.ui.music.MusicHomeViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.util.AnalyticsEvents as Analytics

class TabChangeCollector(private val viewModel: RecommendViewModel) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        if (MusicHomeViewModel.TAB_RECOMMEND == value) {
            // hasInit is set only after initData returns, so later selections skip it.
            if (!viewModel.hasInit) {
                viewModel.initData()
            }
            viewModel.hasInit = true
            viewModel.run {
                // These flags are reset on every recommend-tab selection, not just the first.
                reporterData.apply {
                    first = false
                    second = false
                    third = false
                    fourth = false
                }
            }
            Analytics.track("foryou_show")
        }
    }
}
