/*
 * Holds a single nullable naid1 string, defaulting to null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class LtJoinRoomResponse(
    val naid1: String? = null,
)
