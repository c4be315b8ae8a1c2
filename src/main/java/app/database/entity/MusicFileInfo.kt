/*
 * Holds a music file's path and tag fields (title, artist, album, track number, bitrate) next to
 * parallel user-prefixed fields, plus md5, file size and modify time.
 */
package app.database.entity

/**
 * As a plain class it keeps Object's equals and hashCode, so two instances with identical fields
 * still compare unequal.
 */
class MusicFileInfo(
    @JvmField val id: String,
    @JvmField val path: String,
    @JvmField val title: String,
    @JvmField val artist: String,
    @JvmField val album: String,
    @JvmField val trackNumber: Int,
    @JvmField val bitrate: Int,
    @JvmField val modifyTime: Long,
    @JvmField val userTitle: String,
    @JvmField val userArtist: String,
    @JvmField val userAlbum: String,
    @JvmField val userCover: String,
    @JvmField val md5: String,
    @JvmField val fileSize: Long,
)
