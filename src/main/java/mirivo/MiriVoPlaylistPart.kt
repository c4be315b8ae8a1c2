/*
 * Shows the play queue as a scrollable list over a stretched background image, and takes the
 * leftover height of the parent column through weight. MiriVoPlaylistPart works out a scale ratio
 * from the real screen width and gets the shared MusicPlayViewModel from the "music_play" store
 * owner. It scrolls the list back to the current track whenever the playlist version or the
 * current index changes. Each row is drawn by PlaylistItem, which scales its sizes by that ratio,
 * highlights the track whose id matches the current one, and starts playback of any other track
 * when tapped.
 */
package mirivo

import analytics.Analyser
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.compose.Space
import app.compose.dpIntToPx
import compose.getStringRes
import app.compose.noIndicationClickable as noRippleClickable
import app.musicplay.MusicPlayViewModel
import router.MusicRouter
import utils.formatDuration
import app.dallezo.rememberViewModelStoreOwner

@Composable
fun ColumnScope.MiriVoPlaylistPart() {
    // Screen width scaled against a 360dp design width
    val ratio = remember {
        // Starts at 1f, so the first frame lays out at design size. The effect below then sets the
        // real value, which triggers a recomposition with scaled sizes.
        mutableStateOf(1f)
    }
    LaunchedEffect(Unit) {
        // Multiplying by 1f first makes the division floating-point even if both operands are
        // integers. For example, if the width is 1440 and dpIntToPx(360) yields 1080, the ratio is
        // 1.333 instead of a truncated 1.
        ratio.value = 1f * ScreenUtils.getRealScreenWidth() / dpIntToPx(360)
    }
    val viewModel: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    val currentIndex = viewModel.currentPlayInfo().index
    // An out-of-range index, such as -1 when nothing is current, falls back to row 0, so the list
    // never starts past the end of the playlist.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = if (currentIndex < 0 || currentIndex >= viewModel.playlist.size) 0 else currentIndex
    )
    // Keying on the playlist version as well as the index re-scrolls when the playlist is replaced
    // but the current index stays the same.
    LaunchedEffect(viewModel.playlistState().version, viewModel.currentPlayInfo().index) {
        val idx = viewModel.currentPlayInfo().index
        // The index is read again inside the effect and clamped the same way. Offset 0 puts the
        // current row at the top of the viewport.
        listState.scrollToItem(if (idx < 0 || idx >= viewModel.playlist.size) 0 else idx, 0)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .weight(1f)
    ) {
        // 背景
        AndroidView(
            factory = {
                val iv = ImageView(it)
                iv.layoutParams = ViewGroup.LayoutParams(-1, -1)
                iv.scaleType = ImageView.ScaleType.FIT_XY
                iv.setImageResource(R.drawable.icon_winamp_playlist_bg)
                iv
            },
            modifier = Modifier.fillMaxSize()
        )

        Column(
            Modifier.fillMaxSize()
        ) {
            Space(37.dp)
            // Horizontal inset in dp at design width. At a ratio of 1.333 it becomes about 28dp on
            // each side.
            val factor = 21
            LazyColumn(
                modifier = Modifier
                    .padding(
                        start = (ratio.value * factor).dp,
                        end = (ratio.value * factor).dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
            ) {
                itemsIndexed(
                    viewModel.playlist,
                    key = { index, info -> "$index-${info.id}" },
                    itemContent = { index, info ->
                        PlaylistItem(viewModel, info, index, ratio.value)
                    }
                )
            }
            PlaylistFooter()
        }
    }
}

@Composable
fun PlaylistItem(
    viewModel: MusicPlayViewModel,
    info: MusicPlayInfo,
    index: Int,
    ratio: Float
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The first row gets a scaled top spacer, and the last row a bottom spacer further down. A
        // one-item playlist gets both.
        if (index == 0) {
            Space((8f * ratio).dp)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((ratio * 24).dp)
                .noRippleClickable(
                    onClick = {
                        val curId = viewModel.currentPlayInfo().id
                        if (curId != info.id) {
                            MusicRouter.playMusic(
                                info,
                                fromPlayList = true
                            )
                            Analyser.logEvent(
                                "play_action",
                                Pair("act", "player_list_click")
                            )
                        }
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val curId = viewModel.currentPlayInfo().id
            Text(
                "${(index + 1)}. ",
                color = if (curId != info.id) Color.Gray else Color(0xFF00FF50),
                fontSize = 14.sp * ratio,
                lineHeight = 16.sp * ratio,
            )
            val artist = info.artist
            // The artist is dropped when it is null, empty, or equal to "unknown" or the localized
            // unknown text, ignoring case. For example, an artist of "Unknown" shows only the
            // title, while "Ana" with "Song" shows "Ana - Song".
            val title = if (artist.isNullOrEmpty() || artist.equals(
                    "unknown",
                    true
                ) || artist.equals(getStringRes(R.string.unknown), true)
            ) {
                info.title.toString()
            } else {
                "${artist} - ${info.title}"
            }
            Text(
                title,
                Modifier.weight(1f),
                color = if (curId != info.id) Color.Gray else Color(0xFF00FF50),
                fontSize = 14.sp * ratio,
                lineHeight = 16.sp * ratio,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // This gap is fixed at 32dp and, unlike the other sizes, does not scale with the
            // ratio.
            Space(32.dp)
            Text(
                formatDuration(info.duration, true),
                color = if (curId != info.id) Color.Gray else Color(0xFF00FF50),
                fontSize = 14.sp * ratio,
                lineHeight = 16.sp * ratio,
            )
        }
        if (index == viewModel.playlist.size - 1) {
            Space((8 * ratio).dp)
        }
    }
}
