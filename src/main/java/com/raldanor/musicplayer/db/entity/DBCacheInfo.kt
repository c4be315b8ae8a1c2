/*
 * Room entity that keeps one cached text payload per string key, plus when it was stored.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updateTime defaults to the time this object is constructed, not when Room writes the row.
 */
@Entity(tableName = "cache_info")
data class DBCacheInfo(
    @PrimaryKey @ColumnInfo(name = "id") var id: String,
    @ColumnInfo(name = "data") var data: String = "",
    @ColumnInfo(name = "update_time") var updateTime: Long = System.currentTimeMillis()
)
