/*
 * Draws the duration filter section of the hide screen, but only while the visible flag is set. It
 * shows a hint bar that describes the current threshold, a duration selector and a non-scrolling
 * list of the hidden items. Audio or video strings are chosen from the folder path. The selector's
 * change handler receives the same duration, visibility and items state, so a new duration reloads
 * the list drawn below.
 */
package app.hide

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.VerticalSpacer
import app.music.ui.UIAudioInfo
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun MineScreenContent(
    hiddenState: MutableState<Boolean>,
    items: SnapshotStateList<UIAudioInfo>,
    durationState: MutableState<Long>,
    folderPath: String,
    scope: CoroutineScope
) {
    if (readVisible(hiddenState)) {
        val modifier = Modifier.padding(horizontal = 16.dp)
        // The hint is built from the media type label, the threshold in whole seconds and an
        // action label, so 90000 ms shows as 90s.
        val text = stringResource(
            2131952123,
            stringResource(if (isAudioPath(folderPath)) 2131952866 else 2131953142),
            "${readDuration(durationState) / 1000}s",
            stringResource(if (isAudioPath(folderPath)) 2131952115 else 2131952116)
        )
        // Picks the same label as the hint's last argument, with the condition written the other
        // way round.
        val buttonText = stringResource(if (!isAudioPath(folderPath)) 2131952116 else 2131952115)
        // Keyed on folderPath, so a new logger is built when the path changes.
        val logger = remember(folderPath) { HideByDurationLogger(folderPath) }
        HintBar(
            modifier = modifier,
            text = text,
            primaryButtonText = buttonText,
            onPrimaryAction = logger
        )
        // Remembered without keys, so the first action built for this call site is kept across
        // recompositions.
        val resetDuration = remember { DurationResetAction(durationState) }
        // A new change handler is built on every composition and carries the current parameters.
        DurationSelector(
            onReset = resetDuration,
            onSetMinutes = DurationChangeHandler(
                durationState = durationState,
                visibleState = hiddenState,
                items = items,
                folderPath = folderPath,
                scope = scope
            )
        )
        val lazyListContent = remember { LazyColumnContent(items) }
        LazyColumn(modifier = Modifier.fillMaxSize(), userScrollEnabled = false, content = lazyListContent)
        VerticalSpacer(10.dp)
    }
}
