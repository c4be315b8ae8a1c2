/*
 * Room entity marking a video as collected, keyed by videoId so each video has at most one row.
 */
package com.raldanor.ta.database.entity.video

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "video_collection_info")
data class VideoCollectionInfo(
    @JvmField @PrimaryKey var videoId: String,
    @JvmField @ColumnInfo(name = "collection_time") var collectionTime: Long
) {
    /**
     * Stamps the collection time with the current clock.
     */
    constructor(videoId: String) : this(videoId, System.currentTimeMillis())
}
