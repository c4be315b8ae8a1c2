package app.audio.model

/**
 * Only audioId and lyricsPath are required; offsets, statuses and types default to zero.
 */
data class AudioLyricsInfo(
    val audioId: String,
    var lyricsPath: String,
    var lyricsType: Int = 0,
    var fixLyricsPath: String? = null,
    var lrcOffset: Long = 0,
    val musixSearchLyricsStatus: Int = 0,
    val searchLyricsStatus: Int = 0,
    var lyricsTextType: Int = 0,
    val folderLyricsStatus: Int = 0
)
