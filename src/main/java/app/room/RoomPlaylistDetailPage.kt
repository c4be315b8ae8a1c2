/*
 * Shows a listening room's playlist detail screen: it loads the room's songs off the main thread,
 * plays them on request, and opens a more-actions menu that leads to share and report dialogs.
 * Songs go into a remembered plain list, while viewState carries the title, cover and song count
 * to RoomPlaylistDetailLayout. The layout's content draws a loading or empty hint from
 * listViewModel.pageState above MusicListPage. playlistDetailState holds three flags, and only one
 * dialog is composed at a time, picked in the order more, share, report.
 */
package app.room

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.room.ListeningRoomRepository
import com.raldanor.musicplayer.ui.room.RoomInfo
import app.music.MusicController
import app.music.ui.MoreItem
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import app.music.ui.PlaylistType
import app.music.ui.MusicListPage
import app.music.ui.ActionItemsDialog
import app.ui.widget.ReportRoomDialog
import app.dallezo.rememberKeyedViewModel
import app.playlist.PlaylistDetailViewState
import app.playlist.PlaylistDialogEvent
import app.util.AnalyticsEvents
import app.intent2.HomePagerRouter
import app.music.ui.pageState
import app.compose.EmptyText
import app.theme.currentTextStyle as currentAdStyle
import app.musicplay.MusicPlayViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun RoomPlaylistDetailPage(roomInfo: RoomInfo, onBack: () -> Unit) {
    // This list is not snapshot state, so filling it does not trigger recomposition; the count
    // copied into viewState causes the redraw, and PlayAll reads the list at click time.
    val musicList = remember { mutableListOf<MusicPlayInfo>() }
    val listViewModel: MusicListViewModel =
        viewModel(viewModelStoreOwner = rememberKeyedViewModel("music_list_room_play_list", true))
    val musicPlayViewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberKeyedViewModel("music_play", false))
    var playlistDetailState by remember {
        mutableStateOf(RoomPlaylistDetailState(false, false, false))
    }

    // Built once from the first roomInfo, with a fixed suffix on the cover; count starts at 0
    // because musicList is still empty.
    var viewState by remember {
        mutableStateOf(
            PlaylistDetailViewState(
                title = roomInfo.title,
                coverUrl = roomInfo.cover + "customcover",
                count = musicList.size,
                showAddToMyList = true
            )
        )
    }

    LaunchedEffect(Unit) {
        AnalyticsEvents.trackEvent("listen_room_detail_show")
    }

    // Keyed on Unit, so songs load once per entry into composition and not again when roomInfo
    // changes; the repository call runs on Dispatchers.IO.
    LaunchedEffect(Unit) {
        val songs = withContext(Dispatchers.IO) {
            ListeningRoomRepository.loadRoomSongs(roomInfo.type, roomInfo.id)
        }
        // A null result leaves the list and the count as they were.
        if (songs != null) {
            viewState = viewState.copy(count = songs.size)
            musicList.clear()
            musicList.addAll(songs)
        }
    }

    RoomPlaylistDetailLayout(
        state = viewState,
        listPageKey = "room_playlist_id",
        onDialogEvent = {
            when (it) {
                is PlaylistDialogEvent.PlayAll -> {
                    // Passes a copy of the list; with shuffle the start index is -1 and the play
                    // type is 3, otherwise the index is 0 and the type is 1.
                    MusicController.playList(
                        musicList.toList(),
                        if (it.random) -1 else 0,
                        true,
                        listName = viewState.title,
                        listType = "room_playlist_id",
                        roomInfo = roomInfo,
                        playType = if (it.random) 3 else 1
                    )
                    // The page closes only when HomePagerRouter.isAdOrRoomPlaying() returns true
                    // after playback is requested; onNavigate applies the same check.
                    if (HomePagerRouter.isAdOrRoomPlaying()) {
                        onBack()
                    }
                }
            }
        },
        onBackAction = {
            onBack()
        },
        onNavigate = {
            if (HomePagerRouter.isAdOrRoomPlaying()) {
                onBack()
            }
        },
        onMore = {
            playlistDetailState = playlistDetailState.copy(showMoreDialog = true)
            AnalyticsEvents.trackAction("listen_room_detail_more")
        }
    ) {
        // Loading takes priority over empty; when both flags are false nothing is drawn here, and
        // MusicListPage below is drawn in every case.
        with(listViewModel.pageState) {
            if (loading) {
                RoomListLoading(
                    style = androidx.compose.ui.Alignment.TopCenter,
                    modifier = Modifier
                        .padding(top = 100.dp)
                )
            } else if (empty) {
                EmptyText(
                    currentAdStyle().textColor,
                    2131952467,
                    false,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp)
                )
            }
        }

        // The list page takes the current room from its source entry.
        PlaylistType.RoomPlayList.roomInfo = roomInfo
        MusicListPage(
            key = PlaylistType.RoomPlayList,
            fromPageName = "room_playlist_id",
            roomInfo = roomInfo,
            onHeaderActionClick = {
                onBack()
            },
            builder = MusicListPageBuilder
        )
    }

    if (playlistDetailState.showMoreDialog) {
        // Remembered without keys, so the list is built once each time the menu is shown; the item
        // lambdas read playlistDetailState through its delegate when clicked, so each copy starts
        // from the current flags.
        val actions = remember {
            listOf(
                MoreItem(
                    icon = R.drawable.icon_share,
                    text = R.string.txt_share,
                ) {
                    // This only sets the share flag; the share dialog appears once showMoreDialog
                    // is false, because the more menu comes first in the else-if chain.
                    playlistDetailState = playlistDetailState.copy(showShareDialog = true)
                    AnalyticsEvents.logEvent2("share_room", "act" to "click")
                },
                MoreItem(
                    icon = R.drawable.icon_report_room,
                    text = R.string.txt_report,
                ) {
                    playlistDetailState = playlistDetailState.copy(showReporterDialog = true)
                    AnalyticsEvents.logEvent2("report_room", "act" to "click")
                },
            )
        }
        ActionItemsDialog(
            actions = actions,
            onDismissRequest = {
                playlistDetailState = playlistDetailState.copy(showMoreDialog = false)
            }
        )
    } else if (playlistDetailState.showShareDialog) {
        // When nothing is playing, the song name and URL fall back to empty strings.
        ShareRoomDialog(
            roomName = roomInfo.title,
            songName = musicPlayViewModel.playInfo?.title.orEmpty(),
            roomUrl = musicPlayViewModel.playInfo?.path.orEmpty(),
            onDismiss = {
                playlistDetailState = playlistDetailState.copy(showShareDialog = false)
            }
        )
    } else if (playlistDetailState.showReporterDialog) {
        // Reached only when the more and share flags are both false.
        ReportRoomDialog(
            onDismissRequest = {
                playlistDetailState = playlistDetailState.copy(showReporterDialog = false)
            }
        )
    }
}
