/*
 * Composes a page for reordering and sorting one playlist's songs from remembered state: the
 * playlist, its song list, sort field, direction and an order-changed flag. Loading, drag moves,
 * back presses and sort choices are handled by separate function objects that share these same
 * state holders. The sort dialog and the confirmation dialog are drawn one at a time.
 */
package app.playlist

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.burnoutcrew.reorderable.ReorderableLazyListState as ReorderState
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.reorderable
import app.music.ui.SortDialog
import org.burnoutcrew.reorderable.rememberReorderableLazyListState as rememberReorderState
import media.SortField
import app.compose.getLocalizedString
import app.compose.showTextDialog
import com.raldanor.ta.database.entity.audio.AudioInfo
import com.raldanor.ta.database.entity.Playlist

@Composable
fun PlaylistSortPage(playlistId: String) {
    val playlistState = remember { mutableStateOf<Playlist?>(null) }
    val items = remember { mutableStateListOf<AudioInfo>() }
    val sortType = remember { mutableStateOf(SortField.PLAYLIST_CUSTOMIZE) }
    val isAscending = remember { mutableStateOf(true) }

    // Keyed on playlistId, so a new id builds a new loader; the LaunchedEffect below is keyed on
    // that loader, so the load reruns for the new playlist.
    val loadJob = remember(playlistId) { PlaylistSortLoadJob(playlistState, playlistId, sortType, isAscending, items) }
    LaunchedEffect(Unit, loadJob) { loadJob() }

    val orderChanged = remember { mutableStateOf(false) }
    val showConfirmDialog = remember { mutableStateOf(false) }
    val showSortDialog = remember { mutableStateOf(false) }
    // Remembered without keys, so one move handler and its state references survive recomposition;
    // orderChanged is also passed to both back handlers.
    val onMove = remember { PlaylistItemMoveHandler(sortType, isAscending, items, orderChanged) }
    val reorderState = rememberReorderState(onMove = onMove, onDragEnd = ReorderDragEndAction)

    val onSystemBack = remember { BackPressAction(orderChanged, showConfirmDialog) }
    BackHandler(onBack = onSystemBack)

    val onPageBack = remember { SortPageBackRef(orderChanged, showConfirmDialog) }
    DialogPanelWithBack(
        onBack = onPageBack,
        animatedTitle = { PlaylistTitleBarContent(playlistState, sortType, isAscending, items, playlistId) },
        content = { SortableTitleColumn(reorderState, items, playlistId, showSortDialog) }
    )

    // Checked before the confirmation flag, so if both flags are true only the sort dialog is
    // drawn.
    if (showSortDialog.value) {
        // The sort dialog shows creation time in place of playlist time
        val targetSort = if (sortType.value == SortField.PLAYLIST_TIME) SortField.CREATE_TIME else sortType.value
        val isFlagEnabled = isAscending.value
        // These remember calls sit inside the branch, so their objects are dropped when the dialog
        // closes and rebuilt when it reopens.
        val clearFlag = remember { ClearFlagAction(showSortDialog) }
        val updateSort = remember { PlaylistSortStateUpdater(sortType, isAscending, playlistState, orderChanged, items) }
        SortDialog(targetSort, isFlagEnabled, true, clearFlag, updateSort)
    } else if (showConfirmDialog.value) {
        val title = getLocalizedString(2131952478)
        val message = getLocalizedString(2131952945)
        val positive = getLocalizedString(2131951756)
        val negative = getLocalizedString(2131952494)
        val onResult = remember { ConfirmDialogResultAction(showConfirmDialog) }
        // Dismissal goes to ConfirmDialogResultAction holding the confirmation flag, while
        // confirming runs the shared ClearNavCacheAction object.
        showTextDialog(title, message, positive, negative, onDismiss = onResult, onConfirm = ClearNavCacheAction)
    }
}

@Composable
fun ColumnScope.PlaylistItemsContent(reorderState: ReorderState, playlist: List<AudioInfo>) {
    // The list takes the remaining height, and both reorder modifiers and the list share one
    // reorderState, so drag handling and scroll position stay in step.
    LazyColumn(
        modifier = Modifier.fillMaxSize().weight(1f, true).reorderable(reorderState).detectReorder(reorderState),
        state = reorderState.listState,
        content = AudioListLazyContent(playlist, reorderState)
    )
}
