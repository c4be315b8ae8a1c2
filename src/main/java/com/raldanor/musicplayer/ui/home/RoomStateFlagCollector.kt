/*
 * Passes each collected boolean, true or false, to SetRoomStateBlock through runBlock for the view
 * model.
 */
package com.raldanor.musicplayer.ui.home

import com.raldanor.base.runBlock
import kotlinx.coroutines.flow.FlowCollector

private class RoomStateFlagCollector(private val model: RecommendViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        runBlock(SetRoomStateBlock(model, value))
    }
}
