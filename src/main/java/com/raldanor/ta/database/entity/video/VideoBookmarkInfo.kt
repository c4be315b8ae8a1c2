/*
 * Room entity for a named position inside a video, stored in video_bookmark_info; bookmarks sort
 * by position, then by name.
 */
package com.raldanor.ta.database.entity.video

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "video_bookmark_info")
data class VideoBookmarkInfo(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "video_id") var videoId: String,
    @ColumnInfo(name = "bookmark_name") var name: String = "",
    @ColumnInfo(name = "video_position") var position: Long = 0L,
    @ColumnInfo(name = "c_time") val cTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "u_time") var uTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "is_enable") var isEnable: Boolean = true
) : Comparable<VideoBookmarkInfo> {

    override fun compareTo(other: VideoBookmarkInfo): Int {
        val compareResult = position.compareTo(other.position)
        // Ties on position fall back to name order, so two bookmarks at position 5000 named "A"
        // and "B" sort "A" first.
        if (compareResult == 0) {
            return name.compareTo(other.name)
        }
        return compareResult
    }
}
