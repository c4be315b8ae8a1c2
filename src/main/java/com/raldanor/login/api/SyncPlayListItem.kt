/*
 * Describes one synced playlist together with its songs. covertToXMediaPlaylist turns it into a
 * local Playlist entity, and each song is converted through SyncSongListItem.covertToAudioInfo.
 */
package com.raldanor.login.api

import androidx.annotation.Keep
import com.raldanor.ta.database.entity.Playlist

@Keep
data class SyncPlayListItem(
    /**
     * 创建时间戳
     */
    var ctime: Long? = null,
    /**
     * 序号
     */
    var idx: Long? = null,
    /**
     * 歌单名称
     */
    var name: String? = null,
    /**
     * 歌单ID
     */
    var pl_item: String? = null,
    /**
     * 类型，1 为系统默认的收藏歌单
     */
    var type: Long? = null,
    /**
     * 用户ID
     */
    var uid: Long? = null,
    /**
     * 歌曲列表
     */
    var song_list: List<SyncSongListItem>? = null
) {
    fun covertToXMediaPlaylist(): Playlist {
        return Playlist().apply {
            // Only type 1 maps to the fixed collection ID; any other type, including null, gets an
            // empty id.
            id = if (this@SyncPlayListItem.type == 1L) {
                "collection_audio_palylist_id"
            } else {
                ""
            }
            // Missing strings become empty, and a missing ctime becomes 0.
            name = this@SyncPlayListItem.name ?: ""
            serverId = this@SyncPlayListItem.pl_item ?: ""
            dateAdd = this@SyncPlayListItem.ctime ?: 0L
            // A null song_list leaves audioList null rather than empty; otherwise the mapped songs
            // are copied into a new ArrayList.
            audioList = this@SyncPlayListItem.song_list?.map { it.covertToAudioInfo() }?.let { ArrayList(it) }
        }
    }
}
