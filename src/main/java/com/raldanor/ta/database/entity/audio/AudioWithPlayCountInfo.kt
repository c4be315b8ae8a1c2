/*
 * Room result pairing an audio row with the history row whose audioId matches its id.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.Embedded
import androidx.room.Relation

data class AudioWithPlayCountInfo(@Embedded var audioInfo: AudioInfo,
                                  @Relation(parentColumn = "id", entityColumn = "audioId")
                                  var historyInfo: AudioHistoryInfo?) {
    /**
     * Mutates and returns the embedded AudioInfo, setting playCount to 0 when no history row
     * exists.
     */
    fun toAudioInfo(): AudioInfo {
        with(audioInfo) {
            playCount = historyInfo?.playCount ?: 0
        }
        return audioInfo
    }
}
