/*
 * Holds a single nullable roomId string, defaulting to null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class LtCreateRoomResponse(
    val roomId: String? = null,
)
