/*
 * Room row in play_list_history_info, keyed by id, that holds a playlist's last play time
 * (defaulting to now) and its play count (defaulting to 0).
 */
package com.raldanor.md.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 *<pre>
 *     desc : 播放列表历史记录
 *</pre>
 */
@Entity(tableName = "play_list_history_info")
data class PlaylistHistoryInfo(
    @PrimaryKey
    var id: String,
    @ColumnInfo(name = "play_time")
    var playTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "play_count")
    var playCount: Int = 0
) {
    /**
     * Equal only when id, playTime and playCount all match, so two snapshots of the same playlist
     * taken at different moments are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PlaylistHistoryInfo) {
            return id == other.id && playTime == other.playTime && playCount == other.playCount
        }
        return false
    }
}
