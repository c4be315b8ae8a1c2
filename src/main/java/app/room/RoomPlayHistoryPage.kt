/*
 * Renders the room play history page and its dialogs from state held by RoomPlayHistoryViewModel.
 * The body shows a loading view, the history list or an empty placeholder, checked in that order.
 * Row clicks join a room, the secondary action asks the view model to open the add-to-playlist
 * dialog for that room, and remove goes to the event handler. Below the body, at most one dialog
 * is shown, in priority order: add to playlist, create playlist, reward ad. Each dialog reports
 * its result back through vm.dispatch.
 */
package app.room

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AnalyticsEvents
import com.raldanor.musicplayer.R
import app.home.SearchHintPlaceholder
import app.ui.widget.AddToPlaylistDialog
import app.compose.CommonLayoutWithTitleBar
import app.ui.widget.CreatePlaylistDialog
import app.ui.widget.RewardAdDialog
import app.compose.LoadingView
import app.room.hideKeyboardOnScroll

@Composable
fun RoomPlayHistoryPage(
    vm: RoomPlayHistoryViewModel = viewModel()
) {
    // Keyed on Unit, so the event is sent once when the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.sendEvent("listen_room_history")
    }
    val historyState = vm.historyState.value
    CommonLayoutWithTitleBar(title = R.string.room_history) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading wins even when items exist; the empty layout shows only when not loading and
            // the list is empty, otherwise nothing is drawn.
            when {
                historyState.isLoading -> {
                    LoadingView()
                }

                vm.historyItems.isNotEmpty() -> {
                    // 列表数据
                    val scrollState = rememberLazyListState().apply {
                        hideKeyboardOnScroll()
                    }
                    LazyColumn(
                        state = scrollState
                    ) {
                        // With key null, rows are identified by position, so removing an entry
                        // shifts the remembered state of the rows after it; every row shares one
                        // content type for reuse.
                        items(
                            count = vm.historyItems.size,
                            itemContent = { index ->
                                val room = vm.historyItems[index]
                                RoomCardItem(
                                    item = room.toRoomInfo(),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 15.dp, start = 15.dp, end = 15.dp),
                                    onClick = {
                                        vm.joinRoom(room)
                                    },
                                    onSubClick = {
                                        vm.dispatch(RoomEvent.ShowAddPlaylistDialog(true, room))
                                    },
                                    removeIcon = R.drawable.close_24,
                                    onRemove = { vm.getEventHandler()?.removeRoomFromHistory(room) }
                                )
                            },
                            key = null,
                            contentType = { "UIRoomInfo" }
                        )
                    }
                }

                historyState.showEmptyLayout -> {
                    SearchHintPlaceholder()
                }

                else -> {}
            }
        }
    }
    // 添加到歌单对话框
    val dialogState = vm.dialogState.value

    // pendingRoom is read with !! here, so it must be set whenever showAddPlaylistDialog is true;
    // the create dialog instead falls back to an empty id.
    if (dialogState.showAddPlaylistDialog) {
        AddToPlaylistDialog(
            scene = "room_history",
            songIds = arrayOf(vm.pendingRoom!!.toMusicPlayInfo().id),
            onDismissRequest = {
                vm.dispatch(RoomEvent.ShowAddPlaylistDialog(false, null))
            },
            onCreatePlaylist = {
                vm.dispatch(RoomEvent.ShowCreatePlaylistDialog(true))
            },
        )
    } else if (dialogState.showCreatePlaylistDialog) {
        CreatePlaylistDialog(
            scene = "room_history",
            songIds = arrayOf(vm.pendingRoom?.toMusicPlayInfo()?.id.orEmpty()),
            onDismissRequest = {
                vm.dispatch(RoomEvent.ShowCreatePlaylistDialog(false))
            },
        )
    } else if (vm.rewardState.value) {
        // Shown only when neither playlist dialog is open; any quitAd value above zero is passed
        // on as true.
        RewardAdDialog(
            scene = "room_history",
            adId = "room_reward",
            onDismissRequest = { quitAd ->
                vm.dispatch(RoomEvent.HideRewardDialog(quitAd > 0))
            }
        )
    }
}
