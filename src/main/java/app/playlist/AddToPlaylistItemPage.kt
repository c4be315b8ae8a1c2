/*
 * Renders a screen where the user picks audio items to add to a playlist. AddPlaylistItemPage gets
 * a view model keyed by the current playlist id and initialises it inside a LaunchedEffect. It
 * then shows a select-all header and a lazy list with one AddToPlaylistItem row per item in
 * viewModel.items. Rows hold no selection state of their own. Each row sends a tap to the view
 * model and reads its checked state back from viewModel.selectedAudios, so the view model is the
 * single owner of what is selected.
 */
package app.playlist

import app.util.AnalyticsEvents as EventTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import component.SelectCheck
import app.playlist2.PlaylistManager
import app.music.ui.UIAudioInfo
import app.theme.AppTypography.montserratFamily as appFontFamily
import theme.currentTextStyle
import app.theme.getThemeState as currentTheme
import theme.getCurrentAdStyle
import theme.isDarkTheme
import viewmodel.userViewModel
import app.compose.RoomCover
import app.compose.rippleClickable

/**
 * Draws one selectable row. The whole row is the tap target and passes musicInfo to
 * addToGlobalPlaylist. The check mark shows whether musicInfo.audioInfo is in
 * viewModel.selectedAudios.
 */
@Composable
fun AddToPlaylistItem(musicInfo: UIAudioInfo, viewModel: BaseAddToPlaylistItemPageViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .rippleClickable { viewModel.addToGlobalPlaylist(musicInfo) }
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box is fixed at 56dp, the same size as the cover. The video tag aligned to TopEnd
        // therefore sits on the cover's corner, and it draws above the cover because it comes
        // later.
        Box(modifier = Modifier
            .padding(start = 16.dp, end = 8.dp)
            .size(56.dp)) {
            RoomCover(
                roomCover = musicInfo.getCover(),
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(getCurrentAdStyle().RADIUS_M)),
            )
            // The tag appears only for items where isVideoId() is true.
            if (musicInfo.isVideoId()) {
                Image(
                    painter = painterResource(id = R.drawable.icon_video_list_tag),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd),
                )
            }
        }
        Spacer(modifier = Modifier.padding(start = 8.dp))
        // weight(1f) gives the text column only the width left after the cover, the spacers and
        // the 48dp check. Long titles are therefore ellipsized instead of pushing the check off
        // screen.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            Text(
                text = musicInfo.title(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                color = currentTextStyle().titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val audioInfo = musicInfo.audioInfo
                // The label appears only when audioInfo.isNew is set. The dark theme uses a fixed
                // colour, and other themes use highlightColor. The same tagColor is used for both
                // the border and the text so they match.
                if (audioInfo.isNew) {
                    val tagColor = if (isDarkTheme(currentTheme())) {
                        Color(0xFFD18421)
                    } else {
                        currentTextStyle().highlightColor
                    }
                    Text(
                        text = stringResource(id = 2131952234),
                        modifier = Modifier
                            .padding(end = 2.dp)
                            .border(1.dp, tagColor, RoundedCornerShape(2.dp))
                            .padding(horizontal = 3.dp, vertical = 1.dp),
                        color = tagColor,
                        fontSize = 10.sp,
                    )
                }
                // The subtitle fills whatever width the optional label leaves and is cut to one
                // line.
                Text(
                    text = musicInfo.subtitle(),
                    modifier = Modifier.fillMaxWidth(),
                    color = currentTextStyle().subtitleColor,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(modifier = Modifier.width(16.dp))
        // This check only displays state and has no click handler, because taps are handled by the
        // enclosing row.
        SelectCheck(
            modifier = Modifier.size(48.dp),
            isSelected = viewModel.selectedAudios.contains(musicInfo.audioInfo)
        )
    }
}

@Composable
fun AddPlaylistItemPage(
    currentPlaylistId: String,
    addToPlaylistId: String,
    playlistAudios: List<AudioInfo>,
    playlistManager: PlaylistManager?,
) {
    // The view model is requested with currentPlaylistId as its key.
    val viewModel: AddToPlaylistItemViewModel = userViewModel(key = currentPlaylistId)
    // Initialise the page once per playlist id
    LaunchedEffect(currentPlaylistId) {
        // The effect is keyed only on currentPlaylistId. If only addToPlaylistId, playlistAudios
        // or playlistManager changes, initialisation does not run again.
        initAddPlaylistItemPage(viewModel, currentPlaylistId, addToPlaylistId, playlistAudios, playlistManager)
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // The select-all header stays hidden while items is empty, for example before
        // initialisation has filled it.
        if (viewModel.items.isNotEmpty()) {
            SelectAllItem(
                onSelectAll = {
                    if (!viewModel.isAllSelect) {
                        EventTracker.trace(
                            "add_music",
                            "act" to "select_all"
                        )
                    }
                    viewModel.selectAll(true)
                },
                isAllSelected = { viewModel.isAllSelect }
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Rows are addressed by list position with no stable key.
            items(count = viewModel.items.size) {
                AddToPlaylistItem(viewModel.items[it], viewModel)
            }
        }
    }
}

@Composable
fun SelectAllItem(onSelectAll: () -> Unit, isAllSelected: () -> Boolean) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 6.dp)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.selected_all),
            color = currentTextStyle().titleColor,
            fontSize = 18.sp,
            fontFamily = appFontFamily,
        )
        Spacer(modifier = Modifier.weight(1f))
        // The 36dp box is the tap target. Its 18dp ripple radius is half the box size, so the
        // ripple circle stays inside it.
        Box(
            modifier = Modifier
                .size(36.dp)
                .rippleClickable(18.dp) {
                    onSelectAll.invoke()
                }
        ) {
            SelectCheck(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                isSelected = isAllSelected.invoke()
            )
        }
    }
}
