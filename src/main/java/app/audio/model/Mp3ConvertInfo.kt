package app.audio.model

/**
 * Links a videoId to an audioId, stamped with addDate.
 */
data class Mp3ConvertInfo(
    val videoId: String,
    val audioId: String,
    val addDate: Long,
)
