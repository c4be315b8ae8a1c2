/*
 * Links a musicId to a roomId with a playTime and playCount, all fixed once built; toString labels
 * it DBRoomMusicPlayHistory.
 */
package app.database.entity

data class RoomMusicPlayHistory(
    @JvmField val musicId: String,
    @JvmField val roomId: String,
    @JvmField val playTime: Long,
    @JvmField val playCount: Int
) {
    override fun toString(): String {
        return "DBRoomMusicPlayHistory(musicId=$musicId, roomId=$roomId, playTime=$playTime, playCount=$playCount)"
    }
}
