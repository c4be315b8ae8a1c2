/*
 * Links a videoId to an audioId, together with a Long addDate.
 */
package app.audio.model

data class Mp3ConvertInfo(
    @JvmField val videoId: String,
    @JvmField val audioId: String,
    @JvmField val addDate: Long,
)
