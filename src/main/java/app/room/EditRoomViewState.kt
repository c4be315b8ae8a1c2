/*
 * Immutable screen state for editing a room: page and dialog flags, the upload percent and a file
 * size text.
 */
package app.room

data class EditRoomViewState(
    val showSelectSongPage: Boolean = false,
    val showNoticeDialog: Boolean = false,
    val fileSize: String = "-M",
    val showUploadingDialog: Boolean = false,
    val uploadPercent: Float = 0f,
    val showLoadingProgressBar: Boolean = false,
)
