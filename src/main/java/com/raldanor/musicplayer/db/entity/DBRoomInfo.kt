/*
 * Room entity for one room row keyed by a string id, holding its title, type, cover, naid and
 * yType.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * naid is the only nullable column; the other columns default to empty strings or 0.
 */
@Entity(tableName = "room_info")
data class DBRoomInfo(
    @PrimaryKey @ColumnInfo(name = "id") var id: String,
    @ColumnInfo(name = "title") var title: String = "",
    @ColumnInfo(name = "type") var type: String = "",
    @ColumnInfo(name = "cover") var cover: String = "",
    @ColumnInfo(name = "naid") var naid: String? = null,
    @ColumnInfo(name = "y_type") var yType: Int = 0
)
