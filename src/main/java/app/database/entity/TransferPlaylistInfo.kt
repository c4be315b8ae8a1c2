package app.database.entity

/**
 * 导入歌单信息
 */
data class TransferPlaylistInfo(
    // ID
    val id: String,
    // 歌单名称
    var playlistName: String,
    // 歌曲数量
    var songCount: Int,
    // 来源应用名称
    val transferApp: String,
    // 导入时间
    val transferTime: Long,
    // 导入状态
    var transferStatus: Int
) {
    /**
     * playlistName, songCount and transferStatus are mutable and part of equals/hashCode, so
     * editing them changes how a stored instance hashes.
     */
    override fun toString(): String {
        return "TransferPlaylistInfo(id=$id, playlistName=$playlistName, songCount=$songCount, " +
                "transferApp=$transferApp, transferTime=$transferTime, transferStatus=$transferStatus)"
    }
}
