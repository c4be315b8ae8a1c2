/*
 * Describes one song in a list (cover, name, URL, singer, duration and md5), all nullable.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class SongListItem(
    val song_cover: String? = null,
    val song_name: String? = null,
    val song_url: String? = null,
    val singer: String? = null,
    val duration: Int? = null,
    val md5: String? = null,
)
