package app.database.entity

/**
 * Only id is required. cover is mutable and part of equals/hashCode, so avoid changing it while
 * hashed.
 */
data class RoomMusicInfo(
    val id: String,
    val title: String = "",
    val artist: String = "",
    val type: String = "",
    var cover: String = "",
    val url: String = "",
    val duration: Long = 0L
) {
    override fun toString(): String {
        return "DBRoomMusicInfo(id=$id, title=$title, artist=$artist, type=$type, cover=$cover, url=$url, duration=$duration)"
    }
}
