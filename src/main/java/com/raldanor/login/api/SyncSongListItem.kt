/*
 * Describes one synced song and converts it into a local AudioInfo. It copies the name, singer,
 * md5 and order, and for a positive type it attaches an extension map holding the type and any
 * room_id read from the ext JSON.
 */
package com.raldanor.login.api

import androidx.annotation.Keep
import com.raldanor.ta.database.entity.audio.AudioInfo
import org.json.JSONObject

@Keep
data class SyncSongListItem(
    /**
     * 创建时间戳
     */
    var ctime: Long? = null,
    /**
     * 序号
     */
    var idx: Long? = null,
    /**
     * 歌曲MD5标记
     */
    var md5: String? = null,
    /**
     * 歌曲名称
     */
    var name: String? = null,
    /**
     * 歌单ID
     */
    var pl_item: String? = null,
    /**
     * 歌手
     */
    var singer: String? = null,
    /**
     * 类型
     */
    var type: Long? = null,
    /**
     * 用户ID
     */
    var uid: Long? = null,
    /**
     * 扩展字段（JSON）
     */
    var ext: String? = null
) {
    fun covertToAudioInfo(): AudioInfo {
        return AudioInfo().apply {
            songName = this@SyncSongListItem.name ?: ""
            artist = this@SyncSongListItem.singer ?: ""
            md5 = this@SyncSongListItem.md5 ?: ""
            // idx is narrowed with toInt, so a value outside Int range wraps around instead of
            // failing.
            playOrder = (this@SyncSongListItem.idx ?: 0L).toInt()
            val type = (this@SyncSongListItem.type ?: 0L).toInt()
            // A type of 0 or null attaches no map at all; for example, type 3 yields {"type":"3"},
            // plus room_id when one is present.
            if (type > 0) {
                val map: MutableMap<String, String> = mutableMapOf()
                map["type"] = type.toString()
                // runCatching turns any failure to parse ext into a null roomId instead of
                // throwing out of the conversion.
                val roomId = runCatching {
                    JSONObject(this@SyncSongListItem.ext ?: "").optString("room_id")
                }.getOrNull()
                // optString gives an empty string for a missing key, so both a null and an empty
                // result leave room_id out of the map.
                if (roomId?.isNotEmpty() == true) {
                    map["room_id"] = roomId
                }
                putExtMapInfo(map)
            }
        }
    }
}
