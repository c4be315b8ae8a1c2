/*
 * Renders the user's list of listening rooms, with an empty state, a loading indicator and a
 * bottom sheet of options for each room. MyListeningRoom reads the view model's state and picks
 * either RoomEmptyState or RoomMemberList. It also watches the repository's current room id so the
 * list is refreshed after a room is set. RoomMemberList draws a RoomItem for each room and asks
 * the view model to load more as the list scrolls. Taps on a row open the room, and the options
 * icon, the sheet's callbacks and the edit check all send MyListeningRoomAction values back to the
 * same view model.
 */
package app.room

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ads.CommonUtils
import app.compose.EmptyText
import app.compose.FolderImage
import app.compose.LoadingView
import app.compose.rippleClickable
import androidx.compose.foundation.Image
import app.theme.currentTextStyle as appColors
import app.theme.appTextColors
import app.util.NetworkMonitor
import app.util.toast
import app.ui.widget.BoxWithTitleBar
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo

@Composable
fun MyListeningRoom() {
    val viewModel: MyListeningRoomViewModel = viewModel()
    val state = viewModel.getState()

    val currentRoomId by ListeningRoomRepository.currentRoomIdState.collectAsState()
    // The effect restarts each time the id changes. Clearing the id after the refresh restarts it
    // once more with an empty value, which does nothing, and it means a later set of the same id
    // is still seen as a change.
    LaunchedEffect(currentRoomId) {
        // 有房间ID时刷新列表并清空
        if (currentRoomId.isNotEmpty()) {
            viewModel.onAction(MyListeningRoomAction.RefreshEvent)
            ListeningRoomRepository.currentRoomIdState.value = ""
        }
    }

    BoxWithTitleBar(titleId = R.string.my_room) { topPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding)
                .navigationBarsPadding()
        ) {
            // Nothing is shown until the state reports that data has arrived, so the empty message
            // cannot flash before the first load ends.
            if (state.haveData) {
                if (viewModel.roomList.isEmpty()) {
                    RoomEmptyState()
                } else {
                    RoomMemberList(viewModel)
                }
            }
        }
        if (state.isShowPlayer) {
            LoadingView(Modifier.align(Alignment.Center))
        }
    }

    if (state.showEvent) {
        // The sheet needs both the showEvent flag and a non-null event; if either is missing, no
        // sheet is drawn.
        state.event?.let { event ->
            MyListeningRoomBottomSheet(
                event,
                onDismissRequest = { viewModel.onAction(MyListeningRoomAction.CancelEvent) },
                onDeleteRequest = { viewModel.onAction(MyListeningRoomAction.DeleteRoomEvent(it)) },
                onEditRequest = {
                    if (NetworkMonitor.isNetworkAvailable()) {
                        // Edit is sent first and Cancel second, so the sheet closes after the edit
                        // is requested. When there is no network, only a toast is shown and the
                        // sheet stays open.
                        viewModel.onAction(MyListeningRoomAction.EditRoomEvent(it))
                        viewModel.onAction(MyListeningRoomAction.CancelEvent)
                    } else {
                        toast(CommonUtils.getString(R.string.network_error), true)
                    }

                }
            )
        }
    }
}

/**
 * 房间列表为空
 */
@Composable
fun BoxScope.RoomEmptyState() {
    Box(
        modifier = Modifier.align(Alignment.TopCenter),
    ) {
        // The message is chosen by network availability at the time of composition, so being
        // offline shows a no-network message instead of "no room".
        EmptyText(
            appColors().textSecondary,
            if (NetworkMonitor.isNetworkAvailable()) R.string.no_room else R.string.no_network,
            false,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .padding(top = 106.dp),
        )
    }
}

/**
 * 房间列表
 */
@Composable
fun RoomMemberList(viewModel: MyListeningRoomViewModel) {
    // Remembered so the scroll position survives recomposition; it starts at the first item with
    // no offset.
    val listState = remember {
        LazyListState(
            0,
            0
        )
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) lets the list fill the column's height except the 60dp loading row shown
        // below it.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState
        ) {
            items(viewModel.roomList) { info ->
                RoomItem(info, viewModel)
            }
        }
        // 加载更多
        if (viewModel.getState().isShowTips) {
            // Shown under the list while the state's isShowTips flag is set.
            Box(
                modifier = Modifier.height(60.dp)
            ) {
                LoadingView()
            }
        }
    }
    // Runs again whenever the first visible item index changes; the view model decides from
    // listState whether to load another page.
    LaunchedEffect(listState.firstVisibleItemIndex) {
        viewModel.loadMoreIfNeeded(listState)
    }
}

@Composable
fun RoomItem(info: RoomInfo, viewModel: MyListeningRoomViewModel) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 20.dp)
            .fillMaxWidth()
            .clickable { openRoom(info) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        FolderImage(
            info.cover,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp)),
            placeholder = -1,
            placeholderColor = appColors().imagePlaceholder,
            crossfade = false,
        )
        // weight(1f) gives the title all the width left between the 80dp cover and the 24dp icon,
        // wrapping to at most three lines before it ends in an ellipsis.
        Text(
            text = info.title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, end = 6.dp),
            color = appTextColors().title,
            fontSize = 16.sp,
            lineHeight = 19.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        // The icon has its own ripple click, separate from the row's click, so it sends the
        // options action for this room instead of opening it.
        Image(
            painterResource(id = R.drawable.icon_list_more),
            null,
            modifier = Modifier
                .size(24.dp)
                .rippleClickable(24.dp, onClick = {
                    viewModel.onAction(MyListeningRoomAction.ShowCreateDialogEvent(info))
                }),
            contentScale = ContentScale.Inside
        )
    }
}
