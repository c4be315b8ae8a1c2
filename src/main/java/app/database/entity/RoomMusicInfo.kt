/*
 * Describes a playable track in a room; every field but id defaults to empty or zero, and only
 * cover can change afterward.
 */
package app.database.entity

data class RoomMusicInfo(
    @JvmField val id: String,
    @JvmField val title: String = "",
    @JvmField val artist: String = "",
    @JvmField val type: String = "",
    @JvmField var cover: String = "",
    @JvmField val url: String = "",
    @JvmField val duration: Long = 0L
) {
    /**
     * Reads cover at call time, so the output reflects any later reassignment of it.
     */
    override fun toString(): String {
        return "DBRoomMusicInfo(id=$id, title=$title, artist=$artist, type=$type, cover=$cover, url=$url, duration=$duration)"
    }
}
