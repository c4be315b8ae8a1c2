/*
 * Renders the playlist tab in Compose from PlaylistViewModel state. PlaylistScreen first composes
 * PlaylistBody for the create-playlist dialog. It then shows either a loading view or, once the ad
 * state stops loading, an optional transfer banner above a pull-to-refresh LazyColumn. The banner
 * follows PlaylistTransferHelper.entranceFlag, which BannerCloseAction clears. Pulling down writes
 * a new adState, then refreshes ads, reloads and observes audio through AudioDataManager, and
 * reports placements. PlaylistItem draws one row and takes its cover placeholder from
 * playlistColor.
 */
package app.playlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.LoadingView
import app.compose.RoomCover
import app.compose.Space
import app.compose.noIndicationClickable as clickableNoRipple
import app.compose.rippleClickable
import datamanager.AudioDataManager
import app.intent2.songCountText
import app.music.ui.SealedViewEvent
import app.permission.PainterIcon
import app.theme.AppTypography.montserratFamily as AppFontFamily
import app.theme.isDarkTheme
import app.theme.currentTextStyle as themeColors
import app.theme.currentAdStyle as themeStyle
import playlist.transfer.PlaylistTransferHelper
import androidx.compose.foundation.layout.navigationBarsPadding
import app.ui.widget.CreatePlaylistDialog
import com.raldanor.musicplayer.R

/**
 * Shows the create-playlist dialog only while state.showCreatePlaylistDialog is true. When the
 * dialog invokes its callback, it passes ShowCreatePlaylistDialog(false) to listener, so the
 * caller can clear the flag and drop the dialog from composition.
 */
@Composable
fun PlaylistBody(
    state: PlaylistViewState,
    listener: (PlaylistDialogState) -> Unit
) {
    if (state.showCreatePlaylistDialog) {
        CreatePlaylistDialog("playlist") {
            listener.invoke(PlaylistDialogState.ShowCreatePlaylistDialog(false))
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlaylistScreen(
    viewModel: PlaylistViewModel = viewModel()
) {
    // The refresh state is bound to adState.isPullRefresh, so the spinner shows whenever that flag
    // is true. onRefresh sets the flag before starting the ads, audio and placement work, so the
    // indicator is already spinning while that work runs.
    val pullRefreshState = rememberPullRefreshState(viewModel.getAdState().isPullRefresh, onRefresh = {
        // Pulling to refresh always dispatches the done event
        val action: SealedViewEvent = SealedViewEvent.DoneEvent
        if (action == SealedViewEvent.DoneEvent) {
            // copy keeps every other field. Setting isLoading to false keeps the list branch
            // composed instead of swapping in LoadingView, and showEmptyLayout is cleared for the
            // duration of the refresh.
            viewModel.adState.value = viewModel.getAdState().copy(isPullRefresh = true, isLoading = false, showEmptyLayout = false)
            viewModel.refreshAds()
            AudioDataManager.loadAllAudio()
            AudioDataManager.observeAudioList()
            viewModel.reportPlacements()
        } else if (action == SealedViewEvent.IdleEvent) {
            viewModel.adState.value = viewModel.getAdState().copy(isPullRefresh = false, isLoading = true, showEmptyLayout = false)
            viewModel.refreshAds()
            AudioDataManager.loadAllAudio()
            AudioDataManager.observeAudioList()
            viewModel.reportPlacements()
        }
    })

    // Composed outside the loading check, so the dialog can appear whether the list or the spinner
    // is showing.
    PlaylistBody(state = viewModel.headerState.value) { viewModel.handleAction(it) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
    ) {
        // While isLoading is true the banner and list are not composed at all. LoadingView appears
        // only if showLoading is also true; otherwise this area stays blank.
        if (viewModel.getAdState().isLoading) {
            if (viewModel.showLoading.value) {
                LoadingView()
            }
        } else {
            Space(6.dp)
            Column {
                // This is read as state, so when BannerCloseAction sets entranceFlag to false, the
                // banner Row is removed on the next recomposition.
                if (PlaylistTransferHelper.entranceFlag.value) {
                    // Modifier order matters here. The outer padding insets the rounded box 16dp
                    // from the screen edges, and the padding after border spaces the text inside
                    // the outline. The black fill uses alpha 0x1A (26/255) in the dark theme and
                    // 0x4D (77/255) in the light theme.
                    Row(
                        modifier = Modifier
                            .padding(bottom = 14.dp)
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .background(
                                Color(if (isDarkTheme()) 0x1A000000 else 0x4D000000),
                                RoundedCornerShape(8.dp)
                            )
                            .border(1.dp, themeColors().border, RoundedCornerShape(8.dp))
                            .padding(start = 16.dp)
                            .padding(vertical = 4.dp)
                            .clickableNoRipple(onClick = BannerShowAction),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the text all the row width left over after the fixed
                        // 30dp close box, and centres it within that space.
                        Text(
                            text = stringResource(2131951745),
                            modifier = Modifier.weight(1f),
                            color = themeColors().textPrimary,
                            fontSize = 11.sp,
                            fontFamily = AppFontFamily,
                            textAlign = TextAlign.Center
                        )
                        // The 30dp touch target matches the 15dp ripple radius. The 20dp icon is
                        // centred with ContentScale.Inside, so it is never scaled up.
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .rippleClickable(radius = 15.dp, onClick = BannerCloseAction)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.icon_dialog_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(Alignment.Center),
                                contentScale = ContentScale.Inside
                            )
                        }
                    }
                }
                Surface(color = Color.Transparent) {
                    // The list and the indicator share this Box: pullRefresh turns drags in the
                    // list into pullRefreshState progress, and the later child draws on top.
                    Box(
                        modifier = Modifier
                            .zIndex(-1f)
                            .fillMaxSize()
                            .pullRefresh(pullRefreshState)
                    ) {
                        // Rows come from playlistItems, given the view model.
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            playlistItems(viewModel)
                        }
                        // Uses the same isPullRefresh flag that rememberPullRefreshState and
                        // onRefresh use, so it stays visible until adState clears that flag.
                        PullRefreshIndicator(
                            viewModel.getAdState().isPullRefresh,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter),
                            backgroundColor = Color.White,
                            contentColor = themeColors().accent
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tapping anywhere on the row passes item to onClick. The play button has its own click handler
 * inside the row.
 */
@Composable
fun PlaylistItem(
    item: UIPlaylist,
    onClick: (UIPlaylist) -> Unit
) {
    val playlist = item.playlist

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .rippleClickable { onClick(item) }
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 8.dp)
                .size(68.dp)
        ) {
            // The placeholder comes from playlistColor by id, so the built-in lists get their own
            // theme placeholder while a cover is missing.
            RoomCover(
                item.cover,
                modifier = Modifier
                    .size(68.dp)
                    .clip(RoundedCornerShape(themeStyle().playListRoundSize)),
                placeholderResId = playlistColor(playlist.id)
            )
        }
        // weight(1f) lets the text column fill the space between the fixed 68dp cover and the
        // optional play button. Long names wrap to two lines and then end in an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                modifier = Modifier.fillMaxWidth(),
                color = themeColors().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Built-in add/transfer entries show no song count
            if (!listOf("add_play_list_id", "transfer_playlist_id").contains(playlist.id)) {
                Text(
                    text = songCountText(item.count),
                    modifier = Modifier.fillMaxWidth(),
                    color = themeColors().textSecondary,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Space(8.dp)
        // A null audioList counts as 0, so the play button shows only for a list holding at least
        // one song, e.g. null → 0 → hidden, three songs → shown.
        if ((playlist.audioList?.size ?: 0) > 0) {
            // A 48dp touch target with a 24dp ripple. A tap builds PlayAllAction(item) and invokes
            // it straight away.
            PainterIcon(
                painterResource(R.drawable.icon_playlist_play),
                null,
                Modifier
                    .padding(end = 4.dp)
                    .size(48.dp)
                    .rippleClickable(radius = 24.dp) { PlayAllAction(item)() },
                contentScale = ContentScale.Inside
            )
        }
    }
}

/**
 * Ids are matched exactly as written. Any other id, including every user-created playlist, falls
 * through to playlistDefault.
 */
@Composable
fun playlistColor(playlistId: String): Int =
    when (playlistId) {
        "recently_playlist_id" -> themeStyle().playlistRecently
        "lyrics_playlist_id" -> themeStyle().playlistLyrics
        "collection_audio_palylist_id" -> themeStyle().playlistFavorite
        "transfer_playlist_id" -> themeStyle().playlistTransfer
        "add_play_list_id" -> themeStyle().addPlaylist
        else -> themeStyle().playlistDefault
    }
