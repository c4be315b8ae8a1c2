/*
 * Describes one shared widget item mapped by Gson, with the JSON keys ctime, from_naid, item_id
 * and naid renamed. Identity rests on itemId alone. The ext JSON is decoded on demand into a
 * WidgetExtInfo that feeds toMusicPlayInfo, and isPlayingId reverses the id prefix that
 * toMusicPlayInfo adds.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.raldanor.musicplayer.entity.MusicPlayInfo

@Keep
data class WidgetDetail(
    @SerializedName("ctime")
    val cTime: Long? = null,
    val ext: String? = null,
    val friend: Int? = null,
    @SerializedName("from_naid")
    val fromAid: String? = null,
    val id: Long? = null,
    @SerializedName("item_id")
    val itemId: String? = null,
    @SerializedName("naid")
    val aid: String? = null,
    val nickname: String? = null,
    val pic: String? = null,
    val song: String? = null,
    val code: String? = null
) {
    val isFriend: Boolean get() = friend != null && friend == 1

    /**
     * Parsed afresh on every read. A null, empty or malformed ext gives null, while missing keys
     * fall back to the optString and optLong defaults.
     */
    val widgetExtData: WidgetExtInfo?
        get() = runCatching {
            val jsonObject = org.json.JSONObject(ext ?: "")
            WidgetExtInfo(
                title = jsonObject.optString("title"),
                artist = jsonObject.optString("artist"),
                duration = jsonObject.optLong("duration"),
                path = jsonObject.optString("path")
            )
        }.getOrNull()

    /**
     * Only itemId decides equality, so two details with the same item but different senders or
     * times compare equal; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WidgetDetail
        if (itemId != other.itemId) return false
        return true
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }

    /**
     * Strips every occurrence of online_widget_, so online_widget_42 matches itemId 42; an id
     * without the prefix is compared unchanged.
     */
    fun isPlayingId(playingId: String): Boolean {
        return playingId.replace("online_widget_", "") == itemId
    }

    /**
     * Builds the same MusicPlayInfo shape as WidgetData, with missing ext fields set to empty or
     * zero.
     */
    fun toMusicPlayInfo(): MusicPlayInfo {
        val extData = widgetExtData
        return MusicPlayInfo(
            id = "online_widget_${this.itemId}",
            duration = extData?.duration ?: 0L,
            artist = extData?.artist ?: "",
            title = extData?.title ?: "",
            cover = this.pic?.let { "${it}customcover" } ?: "",
            path = this.song ?: "",
        )
    }
}
