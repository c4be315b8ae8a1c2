/*
 * Holds one audio item's user edits, keyed by id: cover, artist, album and song name, with empty
 * or null defaults.
 */
package app.music.ui

data class UserEditAudioData(
    val id: String = "",
    val userSongCover: String? = null,
    @JvmField val userArtist: String = "",
    @JvmField val userAlbum: String = "",
    @JvmField val userSongName: String = "",
    val clarifyCover: String? = null
)
