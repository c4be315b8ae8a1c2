/*
 * Replaces the view model's recentDataList with the given history, each item mapped through
 * ResultUtils.toAudioItem; an empty list leaves it cleared.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlin.ResultKt as ResultUtils

class HistoryListUpdate(private val viewModel: RecommendViewModel, private val list: List<AudioInfo>) {
    fun update() {
        viewModel.run {
            recentDataList.clear()

            if (list.isNotEmpty()) {
                recentDataList.addAll(list.map { ResultUtils.toAudioItem(it) })
            }
        }
    }
}
