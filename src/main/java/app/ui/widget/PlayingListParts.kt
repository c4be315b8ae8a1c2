package app.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import app.dallezo.rememberViewModelStoreOwner
import app.music.MusicController
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.ui.common.CoverImage
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.flow.StateFlow
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

/*
 * What the play queue (PlayingListDialog) uses under its own names.
 */

/** The theme's colours and sizes as the queue reads them. */
object ThemedContent {
    class Colors(val color: Color, val primary: Color, val secondary: Color, val tertiary: Color)
    class Dimens(val coverRadius: Dp)

    val colors: Colors
        @Composable get() = currentTextStyle().let { Colors(it.textPrimary, it.primary, it.textSecondary, it.textHint) }

    val dimens: Dimens
        @Composable get() = Dimens(currentAdStyle().musicListRoundSize)
}

/** A view model kept under [key] in the store that [shared] picks (see rememberViewModelStoreOwner). */
@Composable
inline fun <reified VM : ViewModel> viewModel(key: String, shared: Boolean): VM =
    androidx.lifecycle.viewmodel.compose.viewModel(viewModelStoreOwner = rememberViewModelStoreOwner(key, shared))

/**
 * The queue's drag-to-reorder state: [onMove] moves the item while it is dragged over another ([onDrag]
 * runs at each step, a small vibration), and [onSort] gets the start and end index when the drag ends.
 */
@Composable
fun rememberReorderableState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    onDrag: () -> Unit,
    onSort: (Int, Int) -> Unit
): ReorderableLazyListState =
    rememberReorderableLazyListState(onMove = { from, to -> onMove(from, to); onDrag() }, onDragEnd = onSort)

/** The play queue as it changes. */
val MusicController.playListFlow: StateFlow<List<com.raldanor.musicplayer.entity.MusicPlayInfo>>
    get() = getRoomFlow()

/** Stopping and clearing playback (the queue's "clear" button). */
object QueuePlayback {
    fun stopPlayback() = app.player.AudioPlayerManager.getInstance().pauseWithReason("stop")
    fun clearPlayback() = MusicController.reset()
}

/** The soft backdrop at the top of the queue sheet. */
@Composable
fun ColumnScope.MusicListBackdrop() = Spacer(Modifier.fillMaxWidth().height(12.dp))

/** A column with rounded corners on the dialog's background. */
@Composable
fun RoundedColumn(modifier: Modifier = Modifier, shape: Shape, content: @Composable ColumnScope.() -> Unit) =
    Column(modifier.clip(shape).background(currentTextStyle().dialogBackground, shape), content = content)

/** A queue row's second line: the artist, in the accent colour on the playing row. */
@Composable
fun ArtistLine(showProgress: Boolean, isCurrent: Boolean, artist: String) {
    Text(
        artist,
        color = if (isCurrent) currentTextStyle().primary else currentTextStyle().textSecondary,
        fontSize = 12.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/** A song's cover (its own picture, else the theme's default). */
@Composable
fun MusicCover(modifier: Modifier, info: AudioInfo) =
    CoverImage(data = info.userSongCover, modifier = modifier, placeholder = currentAdStyle().musicListDefault)

/** The shuffle order of the queue (mode 3) as path hashes, for moving an entry in it. */
internal class ShuffleQueueRef(private val queue: app.playback.PlayQueue) {
    val pathHashes: MutableList<Long>? get() = queue.queue
}

internal val app.player.PlayQueueManager.shuffleQueue: ShuffleQueueRef get() = ShuffleQueueRef(pathHashes)

/** The queue's confirm dialog: [onConfirm] gets true for the confirm button; cancelling calls [onCancel] with false. */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    cancelText: String,
    confirmText: String,
    onCancel: (Boolean) -> Unit,
    onConfirm: (Boolean) -> Unit
) = app.compose.showTextDialog(
    title, message, confirmText, cancelText,
    onDismiss = { onCancel(false) },
    onConfirm = { confirmed -> if (confirmed) onConfirm(true) else onCancel(false) }
)

/** Opens where the playing songs come from: the listening room being played, if any. */
fun app.musicplay.MusicPlayViewModel.openPlayingSource() {
    MusicController.roomInfo.value?.let { app.intent2.HomePagerRouter.openListeningRoom(it, "play_queue") }
}
