/*
 * Holds one match result with its score, album, lyric, singer and file fields, all defaulting to
 * null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SongMatchData(
    val _score: Float? = null,
    val album_cover: String? = null,
    val album_name: String? = null,
    val duration: Int? = null,
    val lang: String? = null,
    val lyric: String? = null,
    val pb_dt: String? = null,
    val singer: String? = null,
    val song_cover: String? = null,
    val song_name: String? = null,
    val tags: String? = null,
    val match_type: Int? = null,
    val id: Int? = null,
    val md5: String? = null,
    val file_name: String? = null,
)
