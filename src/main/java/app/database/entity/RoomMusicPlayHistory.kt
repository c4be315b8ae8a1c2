package app.database.entity

/**
 * Equality covers all four fields, so a different playCount makes an unequal value.
 */
data class RoomMusicPlayHistory(
    val musicId: String,
    val roomId: String,
    val playTime: Long,
    val playCount: Int
) {
    override fun toString(): String {
        return "DBRoomMusicPlayHistory(musicId=$musicId, roomId=$roomId, playTime=$playTime, playCount=$playCount)"
    }
}
