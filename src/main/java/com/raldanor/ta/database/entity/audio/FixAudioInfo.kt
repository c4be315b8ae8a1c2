/*
 * Room entity storing a set of song metadata for an audio item; the composite key lets one audio
 * hold several rows told apart by fix_id.
 */
package com.raldanor.ta.database.entity.audio

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Only audioId and fixId are required; other columns default to null, except duration at 0 and
 * md5, which is non-null.
 */
@Entity(tableName = "fix_audio_info", primaryKeys = ["audio_id", "fix_id"])
data class FixAudioInfo(
        @ColumnInfo(name = "audio_id") var audioId: String,
        @ColumnInfo(name = "fix_id") var fixId: Int,
        @ColumnInfo(name = "song_name") var songName: String? = null,
        @ColumnInfo(name = "singer_name") var singerName: String? = null,
        @ColumnInfo(name = "song_cover") var cover: String? = null,
        @ColumnInfo(name = "duration") var duration: Long? = 0,
        @ColumnInfo(name = "tag") var tag: String? = null,
        @ColumnInfo(name = "album_name") var albumName: String? = null,
        @ColumnInfo(name = "album_cover") var albumCover: String? = null,
        @ColumnInfo(name = "language") var language: String? = null,
        @ColumnInfo(name = "issued_time") var issuedTime: String? = null,
        @ColumnInfo(name = "lyrics") var lyrics: String? = null,
        @ColumnInfo(name = "score") var score: Float? = null,
        @ColumnInfo(name = "match_type") var mathType: Int? = null,
        @ColumnInfo(name = "md5") var md5: String = "",
        @ColumnInfo(name = "filename") var filename: String? = null) {

    // Identity is the primary key: audio id plus fix id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Comparing javaClass rejects null and subclasses alike.
        if (other?.javaClass != FixAudioInfo::class.java) {
            return false
        }

        other as FixAudioInfo

        if (audioId != other.audioId) return false

        return fixId == other.fixId
    }

    /**
     * Adds fixId to the audio id hash, matching equals; fixIds 1 and 2 on one audio give hashes
     * one apart, and overflow simply wraps.
     */
    override fun hashCode(): Int {
        return audioId.hashCode() + fixId
    }
}
