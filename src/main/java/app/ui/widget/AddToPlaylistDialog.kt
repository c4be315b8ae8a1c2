/*
 * Shows a bottom sheet that lists playlists so the given audio ids can be added to one of them.
 * The dialog gets a keyed AddToPlaylistViewModel and starts an init job on the view model's scope
 * with a copy of the ids. It then renders a title and a lazy list, which PlaylistLazyList builds
 * from the view model's playlists and the dialog's callbacks. PlaylistItem draws one row: a cover,
 * a name and an Add button whose state comes from the view model's dataIds.
 */
package app.ui.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.AnimBottomDialog
import androidx.compose.material.Divider
import app.compose.CommonButton
import app.compose.RoomCover
import app.compose.VerticalSpacer
import app.compose.getDefaultString
import app.compose.normalizeCoverName
import app.compose.rippleClickable
import app.dallezo.rememberKeyedViewModel
import app.music.ui.AddToPlaylistDialogInitJob
import app.music.ui.AddToPlaylistViewModel
import app.playlist.playlistColor
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.Playlist
import com.raldanor.ta.database.entity.PlaylistDataId
import kotlinx.coroutines.launch

@Composable
fun AddToPlaylistDialog(
    title: String = "",
    audioInfoIds: Array<String>,
    onDismiss: () -> Unit,
    showCreatePlaylistDialog: () -> Unit,
) {
    // The view model store owner is looked up by a key that joins the hash of LocalLifecycleOwner
    // with the view model's class name.
    val viewModel : AddToPlaylistViewModel = viewModel(
        viewModelStoreOwner = rememberKeyedViewModel(
            "${LocalLifecycleOwner.hashCode()}_${AddToPlaylistViewModel::class.java.name}",
            true
        )
    )
    // Keyed on Unit, this effect runs once each time the dialog enters composition. It does not
    // rerun on recomposition or when audioInfoIds changes.
    LaunchedEffect(Unit) {
        // Copying the array means the job sees the ids as they were at launch, even if the caller
        // later changes its own array.
        val ids = audioInfoIds.copyOf()
        // Launching in viewModelScope rather than the effect's scope lets the init job keep
        // running if the dialog leaves composition first. It is cancelled only when the view model
        // is cleared.
        viewModel.viewModelScope.launch {
            AddToPlaylistDialogInitJob(viewModel, ids).invoke(this)
        }
    }
    val density = LocalDensity.current
    // Caps the sheet at 85% of the screen height, converted from pixels to dp. For example, a 2000
    // px screen gives 1700 px, which at density 2.5 is 680.dp.
    var sheetHeight: Dp = with(density) { (ScreenUtils.getScreenHeight() * 0.85f).toDp() }
    AnimBottomDialog (
        onDismiss = onDismiss,
    ) {
        Column (
            modifier = Modifier.fillMaxWidth().sizeIn(
                maxHeight = sheetHeight
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.add_toPlaylist),
                modifier = Modifier.padding(start = 16.dp, bottom = 18.dp,),
                color = currentTextStyle().textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The list receives the original audioInfoIds, not the copy made for the init job.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                content = PlaylistLazyList(viewModel.playlists, viewModel, title, onDismiss, showCreatePlaylistDialog, audioInfoIds),
            )
        }
    }
}

/**
 * Both a tap on the row and a tap on the Add button call onItemClick with the same playlist, so
 * the caller decides what either tap does.
 */
@Composable
fun PlaylistItem(
    viewModel: AddToPlaylistViewModel,
    playlist: Playlist,
    showDivider: Boolean,
    onItemClick: (Playlist) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .rippleClickable(
                    isHollowClick = playlist.id == "add_play_list_id",
                    onClick = {
                        onItemClick(playlist)
                    },
                ).padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VerticalSpacer(16.dp)
            RoomCover(
                playlist.normalizeCoverName(),
                modifier = Modifier.size(68.dp).clip(RoundedCornerShape(currentAdStyle().playListRoundSize)),
                placeholderResId = playlistColor(playlist.id),
            )
            // The "collection_audio_palylist_id" entry shows a localized title instead of its
            // stored name.
            val s = if (playlist.id == "collection_audio_palylist_id") stringResource(R.string.collectio_list) else playlist.name
            Text (
                text = s,
                modifier = Modifier.padding(horizontal = 8.dp).weight(1f),
                color = currentTextStyle().textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            if (playlist.id != "add_play_list_id") {
                // The third argument is true only while dataIds holds no PlaylistDataId for this
                // playlist, so the button follows what the view model has recorded.
                CommonButton(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    stringResource(R.string.add),
                    !viewModel.dataIds.contains(PlaylistDataId(playlist.id)),
                    12.sp,
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 5.dp),
                    onClick = {
                        onItemClick(playlist)
                    }
                )
                VerticalSpacer(16.dp)
            }
        }
        // The caller chooses per row whether a divider is drawn 10.dp below it.
        if (showDivider) {
            Divider (Modifier.padding(top = 10.dp))
        }
    }

}
