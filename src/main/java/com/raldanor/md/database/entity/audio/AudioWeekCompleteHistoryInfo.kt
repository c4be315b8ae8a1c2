/*
 * Room row in audio_week_complete_history_info, keyed by its own string key and holding an audio
 * id and a millisecond playTime that defaults to the creation time.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "audio_week_complete_history_info")
data class AudioWeekCompleteHistoryInfo(
    @PrimaryKey
    var key: String,
    @ColumnInfo(name = "audioId")
    var audioId: String,
    @ColumnInfo(name = "play_time")
    var playTime: Long = System.currentTimeMillis(),
) {
    /**
     * A random UUID key lets the same audio be stored in many rows with distinct primary keys.
     */
    constructor(audioId: String) : this(UUID.randomUUID().toString(), audioId, System.currentTimeMillis())

    /**
     * Equality and hash use only audioId, so rows with different keys or times compare equal, and
     * a set keeps one per audio.
     */
    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioWeekCompleteHistoryInfo

        if (audioId != other.audioId) return false

        return true
    }

    override fun hashCode(): Int {
        return audioId.hashCode()
    }
}
