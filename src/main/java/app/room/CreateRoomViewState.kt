/*
 * Immutable create-room screen state; both flags and the uploading dialog start off, size shows
 * "-M", and progress starts at zero.
 */
package app.room

data class CreateRoomViewState(
    val showSelectSongPage: Boolean = false,
    val showNoticeDialog: Boolean = false,
    val fileSize: String = "-M",
    val showUploadingDialog: Boolean = false,
    val uploadPercent: Float = 0f
)
