package app.music.ui

data class PlayingViewState(
    val isValid: Boolean = false,
    val isPlaying: Boolean = false,
    val playingIndex: Int = -1,
    val playingPath: String = "1",
    val title: String = "",
    val artist: String = "",
    val audioId: String = "",
    val cover: String = "1",
    val isLoading: Boolean = false,
    /** Whether the song is prepared in the player (not only restored as the last one). */
    val isLoaded: Boolean = false,
) {
    /**
     * Three separate markers count as video: two audioId prefixes and one path scheme.
     */
    val isVideo
        get() = audioId.startsWith("video_") || playingPath.startsWith("musoio://") || audioId.startsWith("convert_video_")

    /** The names the mini play bar reads. */
    val index: Int
        get() = playingIndex

    val isPlay: Boolean
        get() = isPlaying

    val isShowBar: Boolean
        get() = isValid
}
