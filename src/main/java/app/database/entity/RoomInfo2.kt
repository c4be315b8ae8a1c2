package app.database.entity

data class RoomInfo2(
    val id: String,
    val title: String,
    val type: String,
    val cover: String,
    val naid: String?,
    val yType: Int,
) {
    /**
     * Logged as DBRoomInfo, not RoomInfo2; naid may print as null.
     */
    override fun toString(): String {
        return "DBRoomInfo(id=$id, title=$title, type=$type, cover=$cover, naid=$naid, yType=$yType)"
    }
}
