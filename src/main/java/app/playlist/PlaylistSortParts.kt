package app.playlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.NavigationHelper
import app.compose.WeightSpacer
import app.compose.rippleClickable
import app.intent2.songCountText
import app.permission.DisabledPainterIcon
import app.theme.currentTextStyle
import app.ui.widget.BoxWithTitleBar
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.audio.AudioInfo
import media.SortField
import org.burnoutcrew.reorderable.ReorderableLazyListState

// The pieces of the playlist sort page (PlaylistSortPage, route playlist_sort).

/** Each move is applied to the list as it happens (PlaylistItemMoveHandler), so a drag's end has nothing left to do. */
object ReorderDragEndAction : (Int, Int) -> Unit {
    override fun invoke(from: Int, to: Int) {}
}

/** System back on the sort page does what the title bar's back does. */
typealias BackPressAction = SortPageBackRef

/** The content type of a list row, mapped from its item as ItemTransformMapper maps the key (here always null). */
class ItemTransformMapperB<T : Any>(private val items: List<T>, private val transform: (T) -> Any?) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}

/** Closing the leave-without-saving dialog only hides it; its buttons' answer goes to ClearNavCacheAction. */
class ConfirmDialogResultAction(private val showConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = false
    }
}

/** The sort page's frame: a title bar with back and the page's own actions, the content below it. */
@Composable
fun DialogPanelWithBack(
    onBack: () -> Unit,
    animatedTitle: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    BoxWithTitleBar(onBack = onBack, actions = animatedTitle) { topPadding ->
        Column(Modifier.fillMaxSize().padding(top = topPadding), content = content)
    }
}

/** The title bar's Save: stores the order and sort of the list, then leaves the page. */
@Composable
fun PlaylistTitleBarContent(
    playlistState: MutableState<Playlist?>,
    sortType: MutableState<SortField>,
    isDesc: MutableState<Boolean>,
    items: SnapshotStateList<AudioInfo>,
    playlistId: String
) {
    val onClick = remember(playlistId) { ConfirmPlaylistAction(playlistState, items, sortType, isDesc, playlistId) }
    Text(
        text = androidx.compose.ui.res.stringResource(R.string.title_save),
        modifier = Modifier.rippleClickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        color = currentTextStyle().textColor,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/** A header with the song count and the sort button, and the reorderable songs below it. */
@Composable
fun ColumnScope.SortableTitleColumn(
    reorderState: ReorderableLazyListState,
    items: SnapshotStateList<AudioInfo>,
    playlistId: String,
    showSortDialog: MutableState<Boolean>
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = songCountText(items.size),
            modifier = Modifier.padding(start = 16.dp),
            color = currentTextStyle().textColor,
            fontSize = 16.sp,
            maxLines = 1
        )
        WeightSpacer()
        val onClick = remember(playlistId) { SortManageClickAction(showSortDialog, playlistId) }
        DisabledPainterIcon(
            painterResource(R.drawable.icon_list_sort),
            null,
            Modifier.padding(end = 4.dp).size(48.dp).rippleClickable(radius = 24.dp, onClick = onClick),
            contentScale = ContentScale.Inside
        )
    }
    PlaylistItemsContent(reorderState, items)
}

