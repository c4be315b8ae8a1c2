package media.decode

/**
 * Size, rotation (degrees) and duration (ms) of a media file, as the video frame decoder reads
 * them before fetching a frame.
 */
data class MediaCoverData(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val duration: Long,
)
