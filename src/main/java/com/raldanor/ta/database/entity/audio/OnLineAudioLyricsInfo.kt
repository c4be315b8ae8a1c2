/*
 * Room entity holding per-audio lyrics data, one row per audio id: the lyrics file path, a timing
 * offset, two search-status codes and a text-type code.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No foreign key ties these rows to AudioInfo, so no cascade delete applies.
 */
@Entity(
    tableName = "online_audio_lyrics_info",
)
data class OnLineAudioLyricsInfo(
    @PrimaryKey
    @ColumnInfo(name = "audio_id")
    var audioId: String,
    @ColumnInfo(name = "lyrics_path")
    var lyricsPath: String,
    @ColumnInfo(name = "lrc_offset")
    var lrcOffset: Long = 0,
    @ColumnInfo(name = "musix_search_lyrics_status")
    var musixSearchLyricsStatus : Int = 0,//尝试搜索过歌词吗
    @ColumnInfo(name = "search_lyrics_status")
    var searchLyricsStatus: Int = 0,
    @ColumnInfo(name = "lyrics_text_type")
    var lyricsTextType: Int = 0,
)
