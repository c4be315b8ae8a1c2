/*
 * Turns each emitted audio list into recommend items for ReplaceRecommendAudioBlock; a null or
 * empty list runs RandomRecommendBlock instead.
 */
package com.raldanor.musicplayer.ui.home

import audio.AudioUtils
import com.raldanor.base.runBlock
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.FlowCollector
import media.SortField as SortType

private class AudioListCollector(private val model: RecommendViewModel) : FlowCollector<List<AudioInfo>?> {
    override suspend fun emit(value: List<AudioInfo>?) {
        value?.takeIf { it.isNotEmpty() }?.let {
            val sortedList = it.toMutableList()
            AudioUtils.sortAudio(sortedList, SortType.CREATE_TIME, true)
            // Sorting comes before take(200), so a list of 350 audios yields the first 200 in
            // CREATE_TIME sort order.
            val recommendData = sortedList
                .map { audio ->
                    audio.toAudioItem()
                }.take(200)
            runBlock(ReplaceRecommendAudioBlock(model, recommendData))
        } ?: runBlock(RandomRecommendBlock(model))
    }
}
