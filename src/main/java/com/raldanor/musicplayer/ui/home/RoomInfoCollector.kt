/*
 * Forwards every collected room info, including null, to RoomInfoUpdateBlock, which is run through
 * runBlock for the view model.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.base.runBlock
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.flow.FlowCollector

private class RoomInfoCollector(private val model: RecommendViewModel) : FlowCollector<RoomInfo?> {
    override suspend fun emit(value: RoomInfo?) {
        runBlock(RoomInfoUpdateBlock(model, value))
    }
}
