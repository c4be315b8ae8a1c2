/*
 * Rebuilds the recommend list from the given audio, or from 10 random picks of allAudioList when
 * the list is null or empty, and records that choice in recommendUseRandom.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.ta.database.entity.audio.AudioInfo

internal class UpdateRecommendDataBlock(private val list: List<AudioInfo>?) {
    suspend fun run(viewModel: RecommendViewModel) {
        viewModel.recommendDataList.clear()
        if (!list.isNullOrEmpty()) {
            viewModel.recommendUseRandom = false
            viewModel.recommendDataList.addAll(list.map { it.toAudioItem() })
        } else {
            viewModel.recommendUseRandom = true
            viewModel.randomAddRecommendData(viewModel.allAudioList, 10)
        }
        // Ends loading only when a load or refresh was in progress, clearing both flags before
        // calling updateLoadingState.
        if (viewModel.viewState.isLoading || viewModel.viewState.isRefreshing) {
            viewModel.viewState = viewModel.viewState.copy(
                isLoading = false,
                isRefreshing = false
            )
            viewModel.updateLoadingState()
        }
    }
}
