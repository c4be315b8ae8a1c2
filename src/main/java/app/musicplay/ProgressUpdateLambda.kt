/*
 * Maps a position to bar progress, formatted times and page progress; the bar part is skipped
 * while dragging.
 */
package app.musicplay

import app.intent2.formatDuration
import app.intent2.formatTimeAuto
import app.music.ui.ProgressState
import app.playback.SleepTimer
import kotlin.math.min

internal suspend fun MusicPlayViewModel.updateProgress(data: Long) {

    if (!isDragging) {
        // Example: 30000 of 120000 gives 0.25; positions past the end clamp to 1.
        playInfo?.takeIf { it.duration > 0L }?.let { info ->
            val value = min(data.toFloat() / info.duration, 1f)

            progressHolder.value =
                progress.copy(
                    curPlayTime = data.formatDuration(isLiveMode),
                    progress = value
                )

            // Only when remainingMillis is -1; negative remains show as 0.
            if (isFullPlayer && SleepTimer.remainingMillis == -1L) {
                val remain = info.duration - data
                titleHolder.value = (if (remain < 0L) 0L else remain).formatTimeAuto()
            }
        }
    }

    // 更新页面进度的状态
    playInfo?.let { info ->
        val fraction = if (info.duration > 0) {
            ProgressState(min(data.toFloat() / info.duration, 1f))
        } else {
            // Without a positive duration, -1 is published instead of a fraction.
            ProgressState(-1f)
        }

        pageStateHolder.value = fraction
    }

}
