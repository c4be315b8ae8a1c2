/*
 * Holds a single nullable r_item string, defaulting to null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class CreateRoomResponse(
    val r_item: String? = null,
)
