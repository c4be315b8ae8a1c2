/*
 * Describes a room by id, title, type and cover; naid alone may be null.
 */
package app.database.entity

data class DBRoomInfo(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val type: String,
    @JvmField val cover: String,
    @JvmField val naid: String?,
    @JvmField val yType: Int,
)
