package app.room

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.LoadingView
import app.music.ui.ActionItem
import app.music.ui.MoreItem
import app.playlist.PlaylistDetailViewState
import app.playlist.PlaylistDialogEvent
import app.playlist.playlistDetailLayout
import app.util.AnalyticsEvents
import me.onebone.toolbar.CollapsingToolbarScaffoldScope

// The names the room playlist page (RoomPlaylistDetailPage) gives to the playlist page's pieces.

/** The playlist page's view state for a room: its title, cover and song count; the more button shows. */
fun PlaylistDetailViewState(
    title: String,
    coverUrl: String?,
    count: Int,
    showAddToMyList: Boolean
): PlaylistDetailViewState = PlaylistDetailViewState(name = title, cover = coverUrl, count = count, isEditAble = showAddToMyList)

val PlaylistDetailViewState.title: String get() = name

/** The playlist page's frame (header, top bar, play bar) around the room's song list. */
@Composable
fun RoomPlaylistDetailLayout(
    state: PlaylistDetailViewState,
    listPageKey: String,
    onDialogEvent: (PlaylistDialogEvent) -> Unit,
    onBackAction: () -> Unit,
    onNavigate: () -> Unit,
    onMore: () -> Unit,
    content: @Composable CollapsingToolbarScaffoldScope.() -> Unit
) = playlistDetailLayout(
    viewState = state,
    playlistId = listPageKey,
    onEvent = onDialogEvent,
    onBack = onBackAction,
    onSelect = onNavigate,
    onMore = onMore,
    content = content
)

/** The list's loading indicator, placed by [style] across the page's width. */
@Composable
fun RoomListLoading(style: Alignment, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth(), contentAlignment = style) { LoadingView() }
}

fun RoomPlaylistDetailState.copy(
    showMoreDialog: Boolean = this.showMoreDialog,
    showReporterDialog: Boolean = this.showReporterDialog,
    showShareDialog: Boolean = this.showShareDialog
) = RoomPlaylistDetailState(showMoreDialog, showReporterDialog, showShareDialog)

fun AnalyticsEvents.trackAction(eventName: String) = logAction(eventName)

/** The more menu of the page: each row runs its action. */
@Composable
fun ActionItemsDialog(actions: List<MoreItem>, onDismissRequest: () -> Unit) =
    app.music.ui.ActionItemsDialog(
        items = actions.map {
            ActionItem(it.icon, it.text, it.extendItem, it.needMirror, it.secondText, onClick = it.action)
        },
        onDismiss = onDismissRequest
    )

@Composable
fun ReportRoomDialog(onDismissRequest: () -> Unit) = app.ui.widget.ReportRoomDialog(onDismiss = onDismissRequest)

/** The room's song list: the list page of [key] under the list id [fromPageName], with [builder] as its header rows. */
@Composable
fun MusicListPage(
    key: app.music.ui.PlaylistType,
    fromPageName: String,
    roomInfo: com.raldanor.musicplayer.ui.room.RoomInfo?,
    onHeaderActionClick: () -> Unit,
    builder: androidx.compose.foundation.lazy.LazyListScope.() -> Unit
) = app.music.ui.MusicListPage(listType = key, listId = fromPageName, roomInfo = roomInfo, onBack = onHeaderActionClick, content = builder)
