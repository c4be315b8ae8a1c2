/*
 * Wraps an optional array of strings from a file check and gives it content-based equality, so two
 * responses with equal elements compare and hash alike.
 */
package com.raldanor.musicplayer.music.upload

import androidx.annotation.Keep

@Keep
data class CheckFileResponse(val list: Array<String>? = null) {

    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CheckFileResponse

        // A null list equals only another null list.
        if (list != null) {
            if (other.list == null) return false
            if (!list.contentEquals(other.list)) return false
        } else if (other.list != null) return false

        return true
    }

    override fun hashCode(): Int {
        return list?.contentHashCode() ?: 0
    }
}
