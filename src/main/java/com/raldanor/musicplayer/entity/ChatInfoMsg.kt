/*
 * Immutable value holder with an icon flag, a key and a color, all defaulting to false or empty.
 */
package com.raldanor.musicplayer.entity

import androidx.annotation.Keep

@Keep
data class ChatInfoMsg(
    val isIcon: Boolean = false,
    val key: String = "",
    val color: String = ""
)
