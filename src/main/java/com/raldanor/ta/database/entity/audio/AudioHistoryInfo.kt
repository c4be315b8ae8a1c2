/*
 * Room row for audio_history_info, one per audio id, with the last play time and play count; it
 * has the same shape and equality as the completed-play history.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "audio_history_info")
data class AudioHistoryInfo(
    @PrimaryKey
    var audioId: String,// 音频ID
    @ColumnInfo(name = "play_time")
    var playTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "play_count")
    var playCount: Int = 0,
) {
    /**
     * Stamps the current time and leaves play count at 0.
     */
    constructor(audioId: String) : this(audioId, System.currentTimeMillis())

    // Entries are identified by the audio id alone
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class check, so a subclass instance never equals this.
        if (javaClass != other?.javaClass) return false
        other as AudioHistoryInfo

        if (audioId != other.audioId) return false

        return true
    }

    override fun hashCode(): Int {
        return audioId.hashCode()
    }
}
