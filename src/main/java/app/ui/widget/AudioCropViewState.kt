/*
 * Immutable state for an audio crop view: loading and playing flags, time text, progress,
 * duration, and seek start and end positions.
 */
package app.ui.widget

data class AudioCropViewState(
    val isLoading: Boolean = true,
    val isPlaying: Boolean = false,
    val startTime: String = "0:00",
    val endTime: String = "0:00",
    val seekTime: String = "",
    val progress: Float = 0f,
    val duration: Long = 0L,
    val seekPositionStart: Float = 0f,
    val seekPositionEnd: Float = 1f,
)
