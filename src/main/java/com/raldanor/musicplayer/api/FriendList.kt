/*
 * Wraps a nullable ShareUserInfo list; toString reports only its size, or null.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep

@Keep
data class FriendList(
    val list: List<ShareUserInfo>?,
) {
    override fun toString(): String {
        return "FriendList(size=${list?.size})"
    }
}
