package app.database.entity

/**
 * No defaults: every field is required, and instances compare by reference.
 */
class MusicFileInfo(
    val id: String,
    val path: String,
    val title: String,
    val artist: String,
    val album: String,
    val trackNumber: Int,
    val bitrate: Int,
    val modifyTime: Long,
    val userTitle: String,
    val userArtist: String,
    val userAlbum: String,
    val userCover: String,
    val md5: String,
    val fileSize: Long,
)
