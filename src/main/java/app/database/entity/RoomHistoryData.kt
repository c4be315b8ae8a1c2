/*
 * Bundles a room play-history row with the music and room records it refers to, for reading them
 * together.
 */
package app.database.entity

data class RoomHistoryData(
    val crossRef: RoomMusicPlayHistory,
    val musicInfo: RoomMusicInfo,
    val roomInfo: DBRoomInfo
) {
    override fun toString(): String {
        return "DBRoomHistoryData(crossRef=$crossRef, musicInfo=$musicInfo, roomInfo=$roomInfo)"
    }
}
