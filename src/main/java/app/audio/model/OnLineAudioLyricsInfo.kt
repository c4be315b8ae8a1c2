package app.audio.model

data class OnLineAudioLyricsInfo(
    val audioId: String,
    val lyricsPath: String,
    val lrcOffset: Long,
    val musixSearchLyricsStatus: Int,
    val searchLyricsStatus: Int,
    val lyricsTextType: Int,
)
