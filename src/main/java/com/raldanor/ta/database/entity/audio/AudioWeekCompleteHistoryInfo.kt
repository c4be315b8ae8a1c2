/*
 * Room entity logging one row per completion event, each under a random UUID key with a play
 * timestamp.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "audio_week_complete_history_info")
data class AudioWeekCompleteHistoryInfo(@PrimaryKey var key: String,
                                        @ColumnInfo(name = "audioId") var audioId: String,
                                        @ColumnInfo(name = "play_time") var playTime: Long = System.currentTimeMillis()) {
    /**
     * Each call generates a fresh key, so repeated plays of one audio insert distinct rows.
     */
    constructor(audioId: String) : this(UUID.randomUUID().toString(), audioId, System.currentTimeMillis())

    /**
     * Equality and hash use only audioId, so a set of these keeps one per audio regardless of key
     * or time.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other?.javaClass != AudioWeekCompleteHistoryInfo::class.java) {
            return false
        }

        other as AudioWeekCompleteHistoryInfo

        if (audioId != other.audioId) return false

        return true
    }

    override fun hashCode(): Int {
        return audioId.hashCode()
    }
}
