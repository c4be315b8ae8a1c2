/*
 * Room row in lyrics_info, one per audio_id, holding a lyrics path, an integer type that defaults
 * to 0, and a nullable fixLyricsPath.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "lyrics_info")
data class AudioLyricsInfo(
    @PrimaryKey
    @ColumnInfo(name = "audio_id")
    var audioId: String,
    @ColumnInfo(name = "lyrics_path")
    var lyricsPath: String,
    @ColumnInfo(name = "lyrics_type")
    var lyricsType: Int = 0,

    // 修改的歌词
    @ColumnInfo(name = "fix_lyrics_path")
    var fixLyricsPath: String? = null,

)
