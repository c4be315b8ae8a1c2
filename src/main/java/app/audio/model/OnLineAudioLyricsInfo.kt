/*
 * Read-only lyrics record for one audio: path, lrcOffset, two search statuses and lyricsTextType.
 */
package app.audio.model

data class OnLineAudioLyricsInfo(
    @JvmField val audioId: String,
    @JvmField val lyricsPath: String,
    @JvmField val lrcOffset: Long,
    @JvmField val musixSearchLyricsStatus: Int,
    @JvmField val searchLyricsStatus: Int,
    @JvmField val lyricsTextType: Int,
)
