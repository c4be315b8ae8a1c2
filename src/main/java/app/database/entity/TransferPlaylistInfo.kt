/*
 * Records one imported playlist: the source app and import time stay fixed, while name, song count
 * and status can be updated in place.
 */
package app.database.entity

/**
 * 导入歌单信息
 */
data class TransferPlaylistInfo(
    // ID
    @JvmField val id: String,
    // 歌单名称
    @JvmField var playlistName: String,
    // 歌曲数量
    @JvmField var songCount: Int,
    // 来源应用名称
    @JvmField val transferApp: String,
    // 导入时间
    @JvmField val transferTime: Long,
    // 导入状态
    @JvmField var transferStatus: Int
) {
    override fun toString(): String {
        return "TransferPlaylistInfo(id=$id, playlistName=$playlistName, songCount=$songCount, " +
                "transferApp=$transferApp, transferTime=$transferTime, transferStatus=$transferStatus)"
    }
}
