/*
 * Room row in audio_complete_history_info, keyed by audioId, that records when an audio item last
 * finished playing and how many times; identity rests on audioId alone.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 *<pre>
 *     desc : 音频播放完成历史记录
 *</pre>
 */
@Entity(tableName = "audio_complete_history_info")
data class AudioCompleteHistoryInfo(
    @PrimaryKey
    var audioId: String,
    @ColumnInfo(name = "play_time")
    var playTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "play_count")
    var playCount: Int = 0
) {
    /**
     * Stamps playTime with the current time and leaves playCount at 0.
     */
    constructor(audioId: String) : this(audioId, System.currentTimeMillis())

    /**
     * Only audioId is compared, so records for one audio with different times or counts are equal;
     * hashCode below agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as AudioCompleteHistoryInfo

        return audioId == other.audioId
    }

    override fun hashCode(): Int {
        return audioId.hashCode()
    }
}
