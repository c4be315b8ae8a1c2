package app.hide

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.HintBar
import app.compose.VerticalSpacer
import app.music.ui.UIAudioInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Duration filter section: a hint bar, a duration picker and the item list. Nothing is drawn while
 * hiddenState is false.
 */
internal class MineScreenContent(
    private val hiddenState: MutableState<Boolean>,
    private val durationState: MutableState<Long>,
    private val items: SnapshotStateList<UIAudioInfo>,
    private val folderPath: String,
    private val scope: CoroutineScope
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skipped only when the flags report no change and the composer allows skipping.
        if ((changed and 0x0051) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (readVisible(hiddenState)) {
            val modifier = Modifier.padding(horizontal = 16.dp)
            // The hint shows the duration in whole seconds by integer division. For example, 90000
            // ms shows "90s" and 1500 ms shows "1s".
            val text = stringResource(
                2131952123,
                arrayOf(
                    stringResource(if (isAudioPath(folderPath)) 2131952866 else 2131953142, composer),
                    "${readDuration(durationState) / 1000}s",
                    stringResource(if (isAudioPath(folderPath)) 2131952115 else 2131952116, composer)
                ),
                composer
            )
            // The button label follows the same audio or video choice as the hint's last argument.
            val buttonText = stringResource(if (!isAudioPath(folderPath)) 2131952116 else 2131952115, composer)
            composer.startReplaceableGroup(-114377781)
            // The logger is rebuilt whenever folderPath changes, so it always carries the current
            // path.
            val pathChanged = composer.changed(folderPath)
            var logger = composer.rememberedValue()
            if (pathChanged || logger === Composer.Empty) {
                logger = HideByDurationLogger(folderPath)
                composer.updateRememberedValue(logger)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            HintBar(
                modifier = modifier,
                text = text,
                primaryButtonText = buttonText,
                secondaryText = 0L,
                secondaryLinkText = 0L,
                primaryLinkText = 0L,
                maxLines = 0,
                extra = null,
                onPrimaryAction = logger as () -> Unit,
                composer = composer,
                changed = 6,
                X = 248
            )
            composer.startReplaceableGroup(-114370545)
            // The reset action has no key. It is built once and keeps the durationState it was
            // first given.
            var resetDuration = composer.rememberedValue()
            if (resetDuration === Composer.Empty) {
                resetDuration = DurationResetAction(durationState)
                composer.updateRememberedValue(resetDuration)
            }
            composer.endReplaceableGroup()
            // A new DurationChangeHandler is created on every composition, so it always captures
            // the current folderPath and scope.
            @Suppress("UNCHECKED_CAST")
            DurationSelector(
                onReset = resetDuration as () -> Unit,
                onSetMinutes = DurationChangeHandler(
                    durationState = durationState,
                    visibleState = hiddenState,
                    items = items,
                    folderPath = folderPath,
                    scope = scope
                ),
                composer = composer,
                changed = 6
            )
            val fillMaxSize = Modifier.fillMaxSize()
            composer.startReplaceableGroup(-114351541)
            // Built once and kept. It holds the items list itself and reads its size each time it
            // runs.
            var lazyListContent = composer.rememberedValue()
            if (lazyListContent === Composer.Empty) {
                lazyListContent = LazyColumnContent(items)
                composer.updateRememberedValue(lazyListContent)
            }
            composer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            LazyColumn(
                modifier = fillMaxSize,
                state = null,
                contentPadding = null,
                reverseLayout = false,
                verticalArrangement = null,
                horizontalAlignment = null,
                flingBehavior = null,
                userScrollEnabled = false,
                content = lazyListContent as LazyColumnContent,
                composer = composer,
                changed = 100663302,
                X = 254
            )
            VerticalSpacer(
                height = 10,
                composer = composer,
                changed = 6
            )
        }
    }
}
