/*
 * Composable content lambda that holds every argument for one PlayingListItem row and repeats that
 * call when invoked, so the row can be passed on as a function taking a Composer. The changed
 * argument it receives is ignored. Instead, the stored otherState flags are sent with bit 1 set
 * through updateChangedFlags, and playInfo1 goes through unchanged as the final int argument.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.raldanor.musicplayer.entity.MusicPlayInfo

class PlayInfoContentLambda(val modifier: Modifier, val uiState: ReorderableLazyItemScope, val playInfo: MusicPlayInfo, val showCover: Boolean, val showTitle: Boolean, val showControls: Boolean, val showProgress: Boolean, val onClick: () -> Unit, val onLongClick: () -> Unit, val otherState: Int, val playInfo1: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(c: Composer, changed: Int) {
        PlayingListItem(
            modifier = modifier,
            uiState = uiState,
            playInfo = playInfo,
            showCover = showCover,
            showTitle = showTitle,
            showControls = showControls,
            showProgress = showProgress,
            onClick = onClick,
            onLongClick = onLongClick,
            c,
            updateChangedFlags(otherState.or(1)),
            playInfo1
        )
    }
}
