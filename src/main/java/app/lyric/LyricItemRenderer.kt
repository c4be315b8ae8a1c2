/*
 * Builds the item content for a lazy lyrics list: each index is drawn from a shared
 * LyricsViewState, and tapping a line during playback updates the state's line fields and seeks
 * playback to that line.
 */
package app.lyric

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.util.VibrateUtils
import app.music.MusicController

/**
 * When isPlaying is false every line is drawn highlighted and taps return early; a tap seeks to
 * the line's startAt minus currentPosition, floored at 0, so startAt 5000 with currentPosition 200
 * seeks to 4800.
 */
fun lyricItemRenderer(
    state: LyricsViewState
): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val isHighlighted = !state.isPlaying.value || idx == state.getLineIndex()
    val line = state.lyrics.getOrNull(idx)
    val content = line?.text ?: ""
    val offset = state.getStartOffset()
    val size = state.getEndOffset()

    val lineHeight = when (state.getEndOffset()) {
        // endOffset picks the fontSize factor, and any value other than the three listed gives
        // 1.125f.
        0xe -> 1.142f
        0x12 -> 1.111f
        0x14 -> 1.1f
        else -> 1.125f
    }

    LyricLine(
        playing = isHighlighted,
        text = content,
        onClick = {
            if (!state.isPlaying.value) return@LyricLine

            VibrateUtils.vibrate()

            val lines = state.lyrics
            val startAt = lines.getOrNull(idx.coerceIn(-1, lines.size - 1))?.startAt ?: 0L

            state.lineIndex.value = idx

            state.currentLine.value = if (state.isPlaying.value) {
                lines.getOrNull(idx)?.text ?: ""
            } else ""

            state.nextLine.value = if (state.isPlaying.value) {
                lines.getOrNull(idx + 1)?.text ?: ""
            } else ""

            val seekTime = (startAt - state.currentPosition).toInt().let { if (it < 0) 0 else it }
            MusicController.seekTo(seekTime, false)
        },
        fontSize = lineHeight,
        alignment = offset,
        color = size,
    )
}
