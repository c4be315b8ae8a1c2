/*
 * Room table row linking a music id to a room id, with a play time and a play count that starts at
 * zero.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows only one row per music and room pair, so the same pair cannot occupy
 * two rows.
 */
@Entity(tableName = "room_music_play_history", primaryKeys = ["music_id", "room_id"])
data class DBRoomMusicPlayHistory(
    @ColumnInfo(name = "music_id") var musicId: String,
    @ColumnInfo(name = "room_id") var roomId: String,
    @ColumnInfo(name = "play_time") var playTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "play_count") var playCount: Int = 0
)
