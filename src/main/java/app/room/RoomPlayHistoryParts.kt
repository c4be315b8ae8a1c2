package app.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.cache.RoomMusicDbHelper
import app.compose.RoomCover
import app.compose.rippleClickable
import app.theme.appTextColors
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The room play history page (RoomPlayHistoryPage) under the names it calls: its rows, its
// dialogs and the view model's actions.

/** Hides the soft keyboard while the list scrolls. */
@Composable
fun LazyListState.hideKeyboardOnScroll() {
    val keyboard = LocalSoftwareKeyboardController.current
    LaunchedEffect(isScrollInProgress) {
        if (isScrollInProgress) keyboard?.hide()
    }
}

/** A room of the history: its cover and title; a tap opens it, the add icon runs [onSubClick], the [removeIcon] [onRemove]. */
@Composable
fun RoomCardItem(
    item: RoomInfo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onSubClick: () -> Unit,
    removeIcon: Int,
    onRemove: () -> Unit,
) {
    Row(modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RoomCover(
            roomCover = item.cover,
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
            boxModifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
        )
        Text(
            text = item.title,
            modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
            color = appTextColors().title,
            fontSize = 16.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Image(
            painterResource(R.drawable.icon_playlist_add),
            null,
            Modifier.size(24.dp).rippleClickable(24.dp, onClick = onSubClick)
        )
        Image(
            painterResource(removeIcon),
            null,
            Modifier.padding(start = 12.dp).size(24.dp).rippleClickable(24.dp, onClick = onRemove)
        )
    }
}

/** Opens the tapped room (through the reward dialog where the room needs it). */
fun RoomPlayHistoryViewModel.joinRoom(room: PlaylistRoomState) = dispatch(RoomEvent.ClickItem(room))

/** The page's handler of row actions: the view model itself. */
fun RoomPlayHistoryViewModel.getEventHandler(): RoomPlayHistoryViewModel? = this

/** Removes the room's plays from the history; the history flow then lists the rest. */
fun RoomPlayHistoryViewModel.removeRoomFromHistory(room: PlaylistRoomState) {
    viewModelScope.launch(Dispatchers.IO) { RoomMusicDbHelper.dao.deleteRoomMusic(room.roomId) }
}

/** Whether the reward dialog (before opening a locked room) shows. */
val RoomPlayHistoryViewModel.rewardState get() = rewardDialogShown

/** The add-to-playlist dialog for [songIds], from the page named [scene]. */
@Composable
fun AddToPlaylistDialog(scene: String, songIds: Array<String>, onDismissRequest: () -> Unit, onCreatePlaylist: () -> Unit) =
    app.ui.widget.AddToPlaylistDialog(audioInfoIds = songIds, onDismiss = onDismissRequest, showCreatePlaylistDialog = onCreatePlaylist)

/** The create-playlist dialog that adds [songIds] to the new playlist. */
@Composable
fun CreatePlaylistDialog(scene: String, songIds: Array<String>, onDismissRequest: () -> Unit) =
    app.ui.widget.CreatePlaylistDialog(scene, *songIds, onDismiss = { onDismissRequest() })

/** The reward dialog of placement [adId]; [onDismissRequest] gets 0 when closed without the reward. */
@Composable
fun RewardAdDialog(scene: String, adId: String, onDismissRequest: (Int) -> Unit) =
    app.ui.widget.RewardAdDialog(from = scene, placement = adId, onDismiss = onDismissRequest)
