/*
 * Wraps a list of rooms plus a system-room flag that defaults to false.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class RoomListResponse(
    val showSysRoom: Boolean? = false,
    val list: List<RoomListItem>? = null
)
