/*
 * Turns a time value into display text and passes it to timeTextUpdate inside withIoContext.
 */
package app.musicplay

import app.compose.withIoContext
import app.intent2.formatTimeAuto
import app.music.MusicController

suspend fun timeTextCollector(viewModel: MusicPlayViewModel, timeUs: Long) {
    // Non-negative values are formatted directly; -1 means duration minus playListFlow.value;
    // other values, or no track, give empty text.
    val remaining: String = when {
        timeUs >= 0L -> formatTimeAuto(timeUs)
        timeUs == -1L -> {
            val info = viewModel.playInfo
            if (info != null) {
                val total = info.duration
                val current = MusicController.playListFlow.value
                val left = total - current
                // The remainder is clamped at zero, e.g. duration 200000 and current 250000 give
                // -50000, formatted as 0.
                formatTimeAuto(if (left >= 0L) left else 0L)
            } else ""
        }
        else -> ""
    }
    withIoContext { timeTextUpdate(viewModel, timeUs, remaining) }
}
