/*
 * Holds formatted current and total play times plus playback and buffer progress.
 */
package app.musicplay

data class DetailProgressViewState(
    val curPlayTime: String = "0:00",
    val totalPlayTime: String = "0:00",
    val progress: Float = 0f,
    val bufferProgress: Float = 0f
)
