/*
 * Holds the lyrics screen's observable state and keeps it in step with playback. Two drivers
 * update it: startScrolling polls the player position every 100 ms and maps it to a line through
 * LyricIndexSearch, and startProgressAnimation runs a ValueAnimator that moves scrollProgress to
 * progressMax over the remaining track time. Starting one cancels the other. updateLyricIndex
 * writes the line fields when isPlaying is true and scrollProgress otherwise, and
 * toggleScrollEnabled persists the user's choice and restarts a driver.
 */
package app.lyric

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.util.AnalyticsEvents
import app.util.toast
import app.compose.getLocalizedString
import app.config3.RamBlockConfig
import datamanager.AudioDataManager
import app.dallezo.AppPrefs
import lyrics.LyricItem
import lyrics.LyricsInfo
import app.music.MusicController
import app.player.AudioPlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LyricsViewState(
    @JvmField val scope: CoroutineScope
) {
    @JvmField val lyrics = SnapshotStateList<LyricItem>()
    @JvmField var currentLyric = LyricsInfo("", emptyList(), false)

    @JvmField val isPlaying = mutableStateOf(false)
    /**
     * Starts false whenever RamBlockConfig reports the extra feature blocked, otherwise from the
     * saved preference.
     */
    @JvmField val scrollEnabled = mutableStateOf(
        RamBlockConfig()
            .isExtraFeatureBlocked()
            .let { blocked ->
                if (blocked) false else AppPrefs.lyricsScrollEnable
            }
    )
    @JvmField val lineIndex = mutableStateOf(0)
    @JvmField val audioId = mutableStateOf("")

    @JvmField val startOffset = mutableStateOf(AppPrefs.getLyricsTextAlign2())
    @JvmField val endOffset = mutableStateOf(AppPrefs.getLyricsTextSize2())
    @JvmField val currentLine = mutableStateOf("")
    @JvmField val nextLine = mutableStateOf("")

    @JvmField var progressAnimator: ValueAnimator? = null
    @JvmField val scrollProgress = mutableStateOf(0)
    @JvmField var lastSyncedPosition = 0L
    @JvmField var scrollActive = false
    @JvmField var lyricsJob: Job? = null
    @JvmField var positionJob: Job? = null
    @JvmField var timerJob: Job? = null
    @JvmField var scrollJob: Job? = null
    /**
     * currentPosition is added to the player position before the line search and subtracted from a
     * tapped line's start time when seeking.
     */
    @JvmField var currentPosition = 0L
    /**
     * progressMax is the animator's end value; while it is 0, no progress is computed or animated.
     */
    @JvmField var progressMax = 0

    suspend fun updateLyricIndex(position: Long) {
        // Ignores positions reported while a different track than audioId is loaded.
        if (MusicController.getPlayInfoFlow().value?.id != audioId.value) return

        if (!isPlaying.value) {
            val duration = AudioPlayerManager.instance.getDuration()
            // Scales the clamped position into 0..progressMax, so position 50000 of duration
            // 200000 with progressMax 1000 gives 250.
            if (duration > 0 && progressMax > 0) {
                scrollProgress.value =
                    (position.coerceIn(0, duration) / duration.toFloat() * progressMax)
                        .toInt()
            }
            return
        }

        // Runs the search off the main thread; an index + 1 past the end gives an empty nextLine.
        val index = withContext(Dispatchers.Default) {
            LyricIndexSearch.find(lyrics, position, currentPosition)
        }

        lineIndex.value = index
        currentLine.value = lyrics.getOrNull(index)?.text ?: ""
        nextLine.value = lyrics.getOrNull(index + 1)?.text ?: ""
    }

    fun cancelAnimation() {
        progressAnimator?.cancel()
        progressAnimator = null
    }

    fun getLineIndex() = lineIndex.value

    fun getCurrentLyric(): LyricsInfo {
        return currentLyric
    }

    fun getStartOffset(): Int {
        return startOffset.value
    }

    fun getEndOffset(): Int {
        return endOffset.value
    }

    // Binary search for the line that starts at or before position + offset.
    object LyricIndexSearch {
        fun find(
            lyrics: List<LyricItem>,
            position: Long,
            offset: Long,
        ): Int {
            // With starts [1000, 2000, 3000], adjusted 2500 hits mid 1, sees the next start 3000
            // is later and returns 1; adjusted 500 drives high below 0 and returns the default 0,
            // as does an empty list.
            val adjustedPosition = offset + position
            if (adjustedPosition < 0) return 0
            // Any exception inside the search yields 0.
            return runCatching {
                if (lyrics.isEmpty()) return 0
                var low = 0
                var high = lyrics.size
                var result = 0
                while (low <= high) {
                    val mid = (low + high) / 2
                    if (adjustedPosition < lyrics[mid].startAt) {
                        high = mid - 1
                        continue
                    }
                    low = mid + 1
                    if (low < lyrics.size && adjustedPosition >= lyrics[low].startAt) {
                        continue
                    }
                    result = mid
                    break
                }
                result
            }.getOrDefault(0)
        }
    }

    fun recordPlaybackPosition() {
        lastSyncedPosition = currentPosition

        AudioDataManager.updateTargetLyricTimestamp(
            progressMs = lastSyncedPosition,
            audioId = audioId.value,
        )
    }

    fun startProgressAnimation(progress: Int) {
        // With scrolling disabled only the animator stops, and scrollJob is left as it is.
        if (scrollEnabled.value == false) {
            cancelAnimation()
            return
        }
        scrollJob?.cancel()
        scrollJob = null
        // Starts from the player position when progress is -1, otherwise from progress, and runs
        // linearly to progressMax over the remaining time: position 50000 of duration 200000 with
        // progressMax 1000 starts at 250 and lasts 150000 ms.
        AudioPlayerManager.instance.getDuration().let { duration ->
            if (progressMax > 0 && duration > 0) {
                val seekPosition = MusicController.getDuration(true)
                progressAnimator?.cancel()
                progressAnimator =
                    ValueAnimator
                        .ofInt(
                            if (progress == -1) {
                                (seekPosition / duration.toFloat() * progressMax).toInt()
                            } else {
                                progress
                            },
                            progressMax,
                        ).apply {
                            interpolator = LinearInterpolator()
                            this.duration = (duration - seekPosition).coerceIn(0, duration)

                            addUpdateListener {
                                scrollProgress.value = it.animatedValue as Int
                            }

                            start()
                        }
            }
        }
    }

    fun startScrolling() {
        scrollJob?.cancel()
        cancelAnimation()

        scrollJob =
            scope.launch {
                // Keeps polling until scrollJob is cancelled by startScrolling,
                // startProgressAnimation or initLyrics.
                while (isActive) {
                    updateLyricIndex(MusicController.getDuration(true))
                    delay(100L)
                }
            }
    }

    fun startPositionUpdates() {
        // Makes a single update, used when the animator is not restarted.
        scope.launch { updateLyricIndex(MusicController.getDuration(true)) }
    }

    fun toggleScrollEnabled() {
        // Each branch flips the flag, saves it to AppPrefs, shows a toast and sends an analytics
        // event.
        if (scrollEnabled.value) {
            toast(getLocalizedString(2131952239), true)
            scrollEnabled.value = false
            AppPrefs.lyricsScrollEnable = false
            cancelAnimation()

            AnalyticsEvents.sendEvent("scroll_off")
        } else {
            toast(getLocalizedString(2131952240), true)
            scrollEnabled.value = true
            AppPrefs.lyricsScrollEnable = true

            // Restarts the animator only while scrolling is active and no polling job runs;
            // otherwise it refreshes once from the current position.
            if (scrollActive && scrollJob?.isActive != true) startProgressAnimation(-1) else startPositionUpdates()

            AnalyticsEvents.sendEvent("scroll_on")
        }
    }
}
