/*
 * Models one user entry for sharing, mapping the JSON keys naid and recv_other onto aid and
 * receiverOther. The friend and receiverOther fields are integer flags where 1 means true, read
 * through the two Boolean getters.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareUserInfo(
    val code: String? = null,
    @SerializedName("naid")
    val aid: String? = null,
    val nickname: String? = null,
    val friend: Int? = null,
    @SerializedName("recv_other")
    val receiverOther: Int? = null
) {
    /**
     * True only when friend is exactly 1; null, 0 or any other value gives false.
     */
    val isFriend: Boolean get() = friend != null && friend == 1
    val isReceiverOther: Boolean get() = receiverOther != null && receiverOther == 1
    /**
     * Equality and hashCode use only code, aid and nickname, so entries that differ just in their
     * flags count as equal in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShareUserInfo

        if (code != other.code) return false
        if (aid != other.aid) return false
        if (nickname != other.nickname) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (aid?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShareUserInfo(code=$code, aid=$aid, nickname=$nickname)"
    }
}
