/*
 * Wraps a nullable list of songs, which is null unless one is supplied.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class SongListResponse(
    val list: List<SongListItem>? = null
)
