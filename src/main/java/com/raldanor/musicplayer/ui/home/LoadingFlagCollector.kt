/*
 * Runs RefreshOnFlagBlock through runBlock whenever the collected flag is true; false values are
 * ignored.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.base.runBlock
import kotlinx.coroutines.flow.FlowCollector

private class LoadingFlagCollector(private val model: RecommendViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            runBlock(RefreshOnFlagBlock(model))
        }
    }
}
