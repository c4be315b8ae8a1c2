package app.ui.widget

import androidx.compose.runtime.MutableState

/**
 * The ringtone download's progress into the dialog's state, as a fraction 0..1 of the total; an
 * unknown total (0 or -1) leaves it where it is.
 */
internal fun updateProgress(totalBytes: Long, downloadedBytes: Long, progress: MutableState<Float>) {
    if (totalBytes > 0) progress.value = (downloadedBytes.toFloat() / totalBytes).coerceIn(0f, 1f)
}
