/*
 * Room entity for one track keyed by a string id, holding its title, artist, type, cover, url and
 * duration; DBRoomHistoryData links to it through this id.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column except id has a default, so a row can be built from its id alone.
 */
@Entity(tableName = "room_music_info")
data class DBRoomMusicInfo(
    @PrimaryKey @ColumnInfo(name = "id") var id: String,
    @ColumnInfo(name = "title") var title: String = "",
    @ColumnInfo(name = "artist") var artist: String = "",
    @ColumnInfo(name = "type") var type: String = "",
    @ColumnInfo(name = "cover") var cover: String = "",
    @ColumnInfo(name = "url") var url: String = "",
    @ColumnInfo(name = "duration") var duration: Long = 0L
)
