package app.database.entity

data class DBRoomInfo(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val type: String,
    @JvmField val cover: String,
    @JvmField val naid: String?,
    @JvmField val yType: Int,
) {
    /**
     * naid may print as null.
     */
    override fun toString(): String {
        return "DBRoomInfo(id=$id, title=$title, type=$type, cover=$cover, naid=$naid, yType=$yType)"
    }
}
