/*
 * Room relation result that pairs an AudioInfo with the AudioHistoryInfo whose audioId matches its
 * id.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.Embedded
import androidx.room.Relation

data class AudioWithPlayCountInfo(
    @Embedded
    var audioInfo: AudioInfo,
    @Relation(
        parentColumn = "id",
        entityColumn = "audioId"
    )
    var historyInfo: AudioHistoryInfo?,
) {
    /**
     * Sets the embedded instance's playCount from history, or to 0 when no row matched, and
     * returns that same instance.
     */
    fun toAudioInfo(): AudioInfo {
        audioInfo.playCount = historyInfo?.playCount ?: 0
        return audioInfo
    }
}
