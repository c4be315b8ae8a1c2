/*
 * Glue functions for the desktop lyrics overlay: they turn player flows into a lyrics display
 * state, fetch lyrics when that state allows, and handle presses and drags that move the overlay
 * or snap it to one of three horizontal alignments. A drag runs onDragStart, then moves, then
 * onDragStop, which snaps offsetX and stores the alignment in MusicPreferences. Width, offsetX and
 * align are MutableState values shared with the caller.
 */
package app.britevia

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.raldanor.musicplayer.MainActivity
import app.music.MusicPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel as LyricsViewModel
import app.context.AppContext
import app.compose.dpToPx
import app.intent2.LaunchPage
import kotlin.math.roundToInt

fun hideLyrics() =
    AppFeature.hideLyricsOverlay()

fun openPlayActivity() {
    // runCatching drops any exception from building or starting the intent, so a failed launch
    // simply does nothing.
    runCatching {
        val ctx = AppContext.getAppContext()
        ctx.startActivity(MainActivity.createIntent(ctx, LaunchPage.MusicPlayPage, null))
    }
}

// -1 while the state is 1, otherwise 0 when the flag is set and 1 when it is not
suspend fun collectLyricsState(
    stateFlow: Flow<Int>,
    flagFlow: Flow<Boolean?>,
    lyricsState: MutableState<Int>
) {
    // No value is written until both flows have emitted once; after that, each emission from
    // either flow recomputes the state.
    combine(stateFlow, flagFlow) { state, flag ->
        if (state == 1) -1 else if (flag!!) 0 else 1
    }.collect { lyricsState.value = it }
}

suspend fun loadLyricsOnChange(
    lyricsStateFlow: Flow<Int>,
    lyricsViewModel: LyricsViewModel
) {
    lyricsStateFlow.collect {
        // Only non-negative states fetch lyrics, and the fetch runs on the IO dispatcher so the
        // collecting thread is not blocked.
        if (it >= 0) {
            withContext(Dispatchers.IO) { lyricsViewModel.getLyrics() }
        }
    }
}

// Moves the window by the drag amount unless moving is off (state 0)
fun onWindowDrag(
    dragAmount: Offset,
    moveState: MutableState<Int>,
    onMove: (Int, Int) -> Unit
) {
    if (moveState.value != 0) {
        // Drag deltas are rounded to whole pixels, e.g. (3.6, -1.2) moves the window by (4, -1).
        onMove(dragAmount.x.roundToInt(), dragAmount.y.roundToInt())
    }
}

// Alignment values: 0 = start, 1 = center, 2 = end; the chosen one is saved
fun alignToPress(
    position: Offset,
    isRtl: Boolean,
    startOffset: Float,
    align: MutableState<Int>,
    width: MutableState<Int>,
    offsetX: MutableState<Float>
) {
    // In right-to-left layouts x is measured from the right edge, so with width 400 a press at 50
    // counts as 350.
    val x = if (isRtl) width.value - position.x else position.x
    if (width.value > 0) {
        // The quarters use integer division: width 400 gives start below 100, center from 100 up
        // to below 300, and end from 300 on.
        if (x < width.value / 4) {
            offsetX.value = startOffset
            align.value = 0
        } else if (x >= width.value / 4 && x < width.value * 3 / 4) {
            offsetX.value = (width.value.toFloat() - dpToPx(16)) / 2
            align.value = 1
        } else {
            offsetX.value = width.value - dpToPx(8)
            align.value = 2
        }
        MusicPreferences.desktopLyricsAlign = align.value
    }
}

fun applyAlignment(
    align: MutableState<Int>,
    startOffset: Float,
    endOffset: Float,
    width: MutableState<Int>,
    offsetX: MutableState<Float>
) {
    offsetX.value = alignedOffsetX(align, startOffset, endOffset, width)
}

fun onDragStart(
    position: Offset,
    isRtl: Boolean,
    offsetX: MutableState<Float>,
    width: MutableState<Int>
) {
    // The press position, mirrored for RTL, is added to the current offset before the drag moves
    // are applied.
    offsetX.value = offsetX.value + if (isRtl) width.value - position.x else position.x
}

// Snaps to the nearest alignment after a drag and saves it
fun onDragStop(
    startOffset: Float,
    align: MutableState<Int>,
    endOffset: Float,
    offsetX: MutableState<Float>,
    width: MutableState<Int>
) {
    // The end case uses the caller's endOffset, whereas alignToPress computes width minus
    // dpToPx(8).
    if (offsetX.value < width.value / 4) {
        offsetX.value = startOffset
        align.value = 0
    } else if (offsetX.value > width.value / 4 && offsetX.value < width.value * 3 / 4) {
        offsetX.value = (width.value.toFloat() - dpToPx(16)) / 2
        align.value = 1
    } else {
        offsetX.value = endOffset
        align.value = 2
    }
    MusicPreferences.desktopLyricsAlign = align.value
}
