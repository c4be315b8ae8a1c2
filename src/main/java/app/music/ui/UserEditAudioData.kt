package app.music.ui

/**
 * Every field has a default, so UserEditAudioData() builds an all-empty record.
 */
data class UserEditAudioData(
    val id: String = "",
    val userSongCover: String? = null,
    val userArtist: String = "",
    val userAlbum: String = "",
    val userSongName: String = "",
    val clarifyCover: String? = null
)
