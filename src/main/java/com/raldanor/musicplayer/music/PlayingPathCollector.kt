/*
 * Copies the path of each emitted play info into impl.playingPathFlow, and stores null when the
 * emitted info itself is null.
 */
package com.raldanor.musicplayer.music

import com.raldanor.musicplayer.entity.MusicPlayInfo
import kotlinx.coroutines.flow.FlowCollector

class PlayingPathCollector(private val impl: MusicBaseAbilityImpl) : FlowCollector<MusicPlayInfo?> {
    override suspend fun emit(value: MusicPlayInfo?) {
        impl.playingPathFlow.value = value?.path
    }
}
