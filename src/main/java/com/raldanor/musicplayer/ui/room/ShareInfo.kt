/*
 * Carries shared room data with the type kept as a string code.
 */
package com.raldanor.musicplayer.ui.room

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ShareInfo(
    val type: String,
    val title: String,
    val id: String,
    val yType: Int? = null
): Serializable {

    /**
     * Only the exact string "1" gives Sys, and any other value gives User.
     */
    val roomType
        get() = if (type == "1") RoomType.Sys else RoomType.User
}
