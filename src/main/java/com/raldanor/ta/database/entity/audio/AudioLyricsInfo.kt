/*
 * Room entity keeping at most one lyrics record per audio id in the lyrics_info table, with a
 * lyrics file path, an optional second path, an LRC offset and integer status fields.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All fields but audioId and lyricsPath have defaults, so those two alone build a row; the numeric
 * fields start at 0.
 */
@Entity(tableName = "lyrics_info")
data class AudioLyricsInfo(@PrimaryKey @ColumnInfo(name = "audio_id") var audioId: String,
                           @ColumnInfo(name = "lyrics_path") var lyricsPath: String,
                           @ColumnInfo(name = "lyrics_type") var lyricsType: Int = 0,
                           @ColumnInfo(name = "fix_lyrics_path") var fixLyricsPath: String? = null,
                           @ColumnInfo(name = "lrc_offset") var lrcOffset: Long = 0,
                           @ColumnInfo(name = "musix_search_lyrics_status") var musixSearchLyricsStatus: Int = 0,
                           @ColumnInfo(name = "search_lyrics_status") var searchLyricsStatus: Int = 0,
                           @ColumnInfo(name = "lyrics_text_type") var lyricsTextType: Int = 0,
                           @ColumnInfo(name = "folder_lyrics_status") var folderLyricsStatus: Int = 0)
