/*
 * Sets impl.playStateIsValidFlow to true for each emitted value exactly when isFirstGroupId
 * returns false for it.
 */
package com.raldanor.musicplayer.music

import app.intent2.isFirstGroupId
import kotlinx.coroutines.flow.FlowCollector

class PlayStateCollector(val impl: MusicBaseAbilityImpl) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        impl.playStateIsValidFlow.value = !isFirstGroupId(value)
    }
}
