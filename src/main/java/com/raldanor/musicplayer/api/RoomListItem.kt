/*
 * Describes one room entry, and every field is nullable and defaults to null when absent.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class RoomListItem(
    val cover: String? = null,
    val ctime: Long? = null,
    val naid: String? = null,
    val name: String? = null,
    val r_item: String? = null,
    val r_id: String? = null
)
