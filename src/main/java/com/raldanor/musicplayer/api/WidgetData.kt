/*
 * Holds a serializable widget payload and turns it into a MusicPlayInfo, taking title, artist and
 * duration from the JSON text stored in ext.
 */
package com.raldanor.musicplayer.api

import androidx.annotation.Keep
import com.raldanor.musicplayer.entity.MusicPlayInfo
import java.io.Serializable

@Keep
data class WidgetData(
    val pic: String? = null,
    val song: String? = null,
    val item_id: String? = null,
    val nickname: String? = null,
    val ext: String? = null,
) : Serializable {

    fun toMusicPlayInfo(): MusicPlayInfo {
        // A null ext becomes an empty string, which JSONObject rejects. That failure, like any
        // malformed JSON, is caught and leaves extData null, so the defaults below apply.
        val extData = runCatching {
            val jsonObject = org.json.JSONObject(this.ext ?: "")
            WidgetExtInfo(
                title = jsonObject.optString("title"),
                artist = jsonObject.optString("artist"),
                duration = jsonObject.optLong("duration"),
                path = jsonObject.optString("path")
            )
        }.getOrNull()
        // The id gets an online_widget_ prefix, so item_id 42 gives online_widget_42 and a null
        // item_id gives online_widget_null. The cover appends customcover to pic.
        return MusicPlayInfo(
            id = "online_widget_${this.item_id}",
            duration = extData?.duration ?: 0L,
            artist = extData?.artist ?: "",
            title = extData?.title ?: "",
            cover = this.pic?.let { "${it}customcover" } ?: "",
            path = this.song ?: "",
        )
    }
}
