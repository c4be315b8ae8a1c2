/*
 * Room table row for a video, keyed by id, holding its title, artist, duration and a ytb id with
 * its load status.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id must be given; every other column defaults to null or zero.
 */
@Entity(tableName = "video_info")
data class DBVideoInfo(
    @ColumnInfo(name = "id") @PrimaryKey var id: String,
    @ColumnInfo(name = "ytb_id") var ytbId: String? = null,
    @ColumnInfo(name = "ytb_load_status") var ytbLoadStatus: Int = 0,
    @ColumnInfo(name = "title") var title: String? = null,
    @ColumnInfo(name = "artist") var artist: String? = null,
    @ColumnInfo(name = "duration") var duration: Int = 0
)
