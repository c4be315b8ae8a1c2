/*
 * Replaces mostPlayDataList with the given list mapped through ResultUtils.toAudioItem; an empty
 * list simply leaves it cleared.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlin.ResultKt as ResultUtils

class MostPlayListUpdate(private val viewModel: RecommendViewModel, private val list: MutableList<AudioInfo>) {
    fun update() {
        viewModel.run {
            mostPlayDataList.clear()
            mostPlayDataList.addAll(list.map { ResultUtils.toAudioItem(it) })
        }
    }
}
