/*
 * Renders the Videos tab from VideoListViewModel's adList, with the more menu and its dialogs
 * composed beside the list. Rows and dialogs never change state directly; each one dispatches a
 * MediaAction to the view model. The dialogs read the view model's uiState flags and currentItem,
 * so what shows depends on what the dispatched actions set there. Every dialog's dismiss
 * dispatches the matching action with false to clear its flag.
 */
package app.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.getLocalizedString
import app.intent2.formatDuration
import app.music.ui.ActionItem
import app.music.ui.ActionItemsDialog
import app.music.ui.ConfirmDialog
import app.music.ui.findActivity
import app.playlist.EmptyView
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.ui.widget.AddToPlaylistDialog
import app.ui.widget.CreatePlaylistDialog
import app.ui.widget.SetRingtoneDialog
import com.raldanor.musicplayer.R

/**
 * The Videos tab (StateContent's showVideoListScreen): the library's videos of VideoListViewModel, each row with its
 * title and duration; a tap plays the list from that row, the row's more button opens the view model's more menu,
 * and each dialog shows while its uiState flag is set.
 */
@Composable
fun showVideoListScreen() {
    // viewModel() hands back the same VideoListViewModel for this owner on every recomposition, so
    // the list and the dialog flags survive it.
    val viewModel: VideoListViewModel = viewModel()
    if (viewModel.adList.isEmpty()) {
        EmptyView(currentAdStyle().musicEmpty, R.string.no_videos_yet, modifier = Modifier.fillMaxWidth().padding(top = 30.dp))
    } else LazyColumn(Modifier.fillMaxSize()) {
        // The index counts every entry of adList, ad entries included, so Play receives the row's
        // position in adList, not its position among the videos.
        itemsIndexed(viewModel.adList) { index, item ->
            if (!item.isAd) VideoListRow(item, { viewModel.dispatch(MediaAction.Play(index, 0)) }) {
                // The dialogs below take their item from currentItem, not from this row.
                viewModel.dispatch(MediaAction.ShowMoreDialog(true, item))
            }
        }
    }
    // Composed after the if/else, so the dialogs can show in either branch, including when the
    // list is empty.
    VideoListDialogs(viewModel)
}

@Composable
private fun VideoListRow(item: VideoListItem, onClick: () -> Unit, onMore: () -> Unit) {
    // clickable comes before padding, so the whole padded row responds to a tap.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.title, color = currentTextStyle().textPrimary, fontSize = 16.sp, maxLines = 1)
            Text(item.duration.formatDuration(false), color = currentTextStyle().textSecondary, fontSize = 13.sp)
        }
        // The touch target is the full 40dp, and the 8dp padding inset on every side leaves 24dp
        // for the icon.
        Image(painterResource(R.drawable.icon_list_more), getLocalizedString(R.string.more), Modifier.size(40.dp).clickable(onClick = onMore).padding(8.dp))
    }
}

/** The more menu (add to playlist, ringtone, hide, delete) and the dialogs it opens, for the view model's current item. */
@Composable
private fun VideoListDialogs(viewModel: VideoListViewModel) {
    val state = viewModel.uiState
    // With no current item, none of the dialogs is composed, even when its flag is set.
    val item = viewModel.currentItem ?: return
    val context = LocalContext.current
    // The menu's own dismiss clears the flag and passes null as the item.
    if (state.showMoreDialog) ActionItemsDialog(listOf(
        ActionItem(R.drawable.icon_home_more_add_playlist, 2131951657, onClick = { viewModel.dispatch(MediaAction.ShowAddToPlaylistDialog(true)) }),
        ActionItem(R.drawable.icon_set_as_ringtone, 2131952815, onClick = { viewModel.dispatch(MediaAction.ShowSetAsRingtoneDialog(true)) }),
        ActionItem(R.drawable.icon_hide, 2131952117, onClick = { viewModel.dispatch(MediaAction.RemoveCurrent) }),
        ActionItem(R.drawable.icon_delete, 2131951888, onClick = { viewModel.dispatch(MediaAction.ShowDeleteDialog(true)) }),
    )) { viewModel.dispatch(MediaAction.ShowMoreDialog(false, null)) }
    // Only this one video's id is passed, and "video_more" is handed to both playlist dialogs.
    if (state.showAddToPlaylistDialog) AddToPlaylistDialog("video_more", arrayOf(item.id),
        onDismiss = { viewModel.dispatch(MediaAction.ShowAddToPlaylistDialog(false)) },
        showCreatePlaylistDialog = { viewModel.dispatch(MediaAction.ShowCreatePlaylistDialog(true)) })
    if (state.showCreateToPlaylistDialog) CreatePlaylistDialog("video_more", item.id) { viewModel.dispatch(MediaAction.ShowCreatePlaylistDialog(false)) }
    if (state.showSetAsRingtoneDialog) SetRingtoneDialog(item.path, item.title, item.duration, true) { viewModel.dispatch(MediaAction.ShowSetAsRingtoneDialog(false)) }
    if (state.showDeleteDialog) ConfirmDialog(getLocalizedString(R.string.delete_video), getLocalizedString(2131951894),
        getLocalizedString(2131951756), getLocalizedString(2131952494), onDismiss = { viewModel.dispatch(MediaAction.ShowDeleteDialog(false)) }) {
        // The confirm dialog closes first on either answer.
        viewModel.dispatch(MediaAction.ShowDeleteDialog(false))
        // Deletion runs only when the user confirms, and it needs the Activity found from the
        // composition's context.
        if (it) viewModel.dispatch(MediaAction.DeleteVideo(findActivity(context)))
    }
}
