/*
 * Room table row for one play-history record, holding the audio id, artist, play date, play
 * duration, play count and an integer delete state.
 */
package com.raldanor.musicplayer.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The play date default is taken when the object is constructed, not when Room inserts the row.
 */
@Entity(tableName = "play_history_info")
data class PlayHistoryInfo(
    @PrimaryKey var id: String,
    @ColumnInfo(name = "audio_id") var audioId: String = "",
    @ColumnInfo(name = "play_duration") var playDuration: Long = 0L,       //播放时长时长
    @ColumnInfo(name = "play_date") var playDate: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "play_count") var playCount: Int = 0,       //次数
    @ColumnInfo(name = "delete_state") var deleteState: Int = 0, //删除状态
    @ColumnInfo(name = "artist") var artist: String = ""
)
