/*
 * Room row in fix_audio_info, one per audio_id, holding nullable overrides for that audio's name,
 * singer, covers, album, language, issued time, lyrics and score. All of them default to null,
 * except duration, which defaults to 0.
 */
package com.raldanor.md.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fix_audio_info")
data class FixAudioInfo(
    @PrimaryKey
    @ColumnInfo(name = "audio_id")
    var audioId: String,

    // 歌曲名字
    @ColumnInfo(name = "song_name")
    var songName: String? = null,

    // 歌手名字
    @ColumnInfo(name = "singer_name")
    var singerName: String? = null,

    // 歌曲封面地址
    @ColumnInfo(name = "song_cover")
    var cover: String? = null,

    // 歌曲的持续时间
    @ColumnInfo(name = "duration")
    var duration: Long? = 0,

    @ColumnInfo(name = "tag")
    var tag: String? = null,

    @ColumnInfo(name = "album_name")
    var albumName: String? = null,

    @ColumnInfo(name = "album_cover")
    var albumCover: String? = null,

    @ColumnInfo(name = "language")
    var language: String? = null,

    @ColumnInfo(name = "issued_time")
    var issuedTime: String? = null,

    @ColumnInfo(name = "lyrics")
    var lyrics: String? = null,

    @ColumnInfo(name = "score")
    var score: Float? = null,
) {
    /**
     * Identity is audioId alone. Two rows with the same audioId but different names, covers or
     * scores compare equal and hash alike, which replaces the data class's comparison of every
     * field.
     */
    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FixAudioInfo

        if (audioId != other.audioId) return false

        return true
    }

    override fun hashCode(): Int {
        return audioId.hashCode()
    }
}
