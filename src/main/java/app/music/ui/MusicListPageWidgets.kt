package app.music.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.compose.CenterDialog
import app.compose.autoMirror
import app.compose.formatSizeMb
import app.compose.getLocalizedString
import app.compose.showTextDialog
import app.intent2.formatDuration
import app.render.toAudioItem
import app.theme.ThemeMode
import app.theme.currentAdStyle
import app.theme.currentTextStyle
import app.ui.common.CoverImage
import app.util.StoragePathUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.music.MusicUiAction
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The widgets and dialogs the song list page (MusicListPageKt.kt) names, over the app's own
 * dialogs where it has them (the tag editor, the ringtone cutter, the text dialog).
 */

/** A two-button confirm dialog: [onResult] gets true for [positive]. */
@Composable
fun ConfirmDialog(
    title: String,
    content: String,
    negative: String,
    positive: String,
    onDismiss: () -> Unit,
    onResult: (Boolean) -> Unit
) = showTextDialog(title, content, positive, negative, onDismiss, onConfirm = onResult)

/** The song's tag editor (title, artist, album, cover). */
@Composable
fun EditMusicInfoDialog(from: String, audioInfo: AudioInfo, onDismiss: () -> Unit) {
    MusicEditDialog(toAudioItem(audioInfo)) { onDismiss() }
}

/** After a scan: how many songs the library holds now; confirming refreshes the list. */
@Composable
fun FoundSongDialog(count: Int, onResult: (Boolean) -> Unit) {
    ConfirmDialog(
        getLocalizedString(R.string.music_list_found_songs_title),
        getLocalizedString(R.string.music_list_found_songs, count),
        getLocalizedString(R.string.dialog_cancel),
        getLocalizedString(R.string.dialog_ok),
        onDismiss = {},
        onResult = onResult
    )
}

/** Asks before hiding the song: on OK the list's HideMusicJob hides it (it leaves the lists and the queue until shown again). */
@Composable
fun HideSongDialog(item: MusicItem, viewModel: MusicListViewModel, onDismiss: () -> Unit) {
    ConfirmDialog(
        getLocalizedString(R.string.lib_hide),
        getLocalizedString(R.string.music_list_hide_song_message),
        getLocalizedString(R.string.dialog_cancel),
        getLocalizedString(R.string.dialog_ok),
        onDismiss = onDismiss,
        onResult = { confirmed ->
            if (confirmed) viewModel.viewModelScope.launch(block = HideMusicJob(item.audioInfo, viewModel, null) as suspend CoroutineScope.() -> Unit)
        }
    )
}

/** The song file's facts: name, duration, size and folder. */
@Composable
fun MusicFileInfoDialog(path: String, title: String, duration: Long, isVideo: Boolean, onDismiss: () -> Unit) {
    val file = java.io.File(path)
    val rows = listOf(
        R.string.lib_name to title,
        R.string.info_label_duration to duration.formatDuration(false),
        R.string.info_label_size to formatSizeMb(file.length()),
        R.string.info_label_path to StoragePathUtils.normalizePath(file.parent ?: "")
    )
    CenterDialog(onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(20.dp)) {
            Text(stringResource(R.string.lib_file_info), color = currentTextStyle().textPrimary, fontSize = 16.sp)
            rows.forEach { (label, value) ->
                Row(Modifier.fillMaxWidth().padding(top = 12.dp)) {
                    Text(stringResource(label), color = currentTextStyle().textSecondary, fontSize = 14.sp)
                    Spacer(Modifier.width(12.dp))
                    Text(value, color = currentTextStyle().textPrimary, fontSize = 14.sp)
                }
            }
        }
    }
}

/** Cut and set the song as ringtone (the app's ringtone dialog, for the song of this id). */
@Composable
fun SetRingtoneDialog(songId: String, onResult: (Boolean, Int) -> Unit) {
    val song = AudioDataManager.getAudioListLiveData().value?.firstOrNull { it.id == songId }
    if (song == null) {
        onResult(false, 0)
        return
    }
    app.ui.widget.SetRingtoneDialog(
        song.path ?: "",
        song.songName ?: "",
        song.durationTime,
        toAudioItem(song).isVideoId()
    ) { onResult(false, 0) }
}

/** The top of the library list (its banner slot; no banner is configured for it). */
@Composable
fun SongsTopBanner() = Unit

/**
 * The song list: a lazy column over [content]; with the fast scroller and a list sorted by name,
 * a letter bar at the end jumps to each letter's first song.
 */
@Composable
fun MusicList(
    modifier: Modifier,
    fastScrollEnabled: Boolean,
    sortedByName: Boolean,
    songs: List<MusicItem>,
    letterIndexMap: Map<String, Int>,
    listState: LazyListState,
    content: LazyListScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    Box(modifier) {
        LazyColumn(Modifier.fillMaxSize(), state = listState, content = content)
        if (fastScrollEnabled && sortedByName && songs.isNotEmpty()) {
            Column(Modifier.align(Alignment.CenterEnd).padding(end = 4.dp)) {
                letterIndexMap.forEach { (letter, index) ->
                    Text(
                        letter,
                        Modifier.clickable { scope.launch { listState.scrollToItem(index) } }.padding(horizontal = 4.dp),
                        color = currentTextStyle().textSecondary,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/** The rows of the song list, after the page's [header] rows. */
fun MusicListItems(
    viewModel: MusicListViewModel,
    header: (LazyListScope.() -> Unit)?,
    listState: LazyListState,
    listType: PlaylistType,
    focusManager: FocusManager
): LazyListScope.() -> Unit = {
    header?.invoke(this)
    itemsIndexed(viewModel.songs, key = { _, item -> item.id }) { index, item ->
        if (!item.isAd) {
            MusicListRow(
                item,
                isCurrent = index == viewModel.playingInfo.position,
                isPlaying = viewModel.playingViewState.isPlaying,
                showTag = item.isMissing,
                imageConfig = null,
                listType = listType,
                onMoreClick = SongMoreClickAction(viewModel, item, listType),
                onLongClick = { viewModel.dispatch(MusicUiAction.ToMusicBatchPage(viewModel.playlistName)) },
                onClick = {
                    focusManager.clearFocus()
                    viewModel.dispatch(MusicBatchEvent.Play(index))
                }
            )
        }
    }
}

/** A paged list: one song per page. */
@Composable
fun MusicListPagerContent(pagerState: PagerState, viewModel: MusicListViewModel, listType: PlaylistType) {
    HorizontalPager(pagerState) { page ->
        viewModel.songs.getOrNull(page)?.let { item ->
            MusicListRow(
                item,
                isCurrent = page == viewModel.playingInfo.position,
                isPlaying = viewModel.playingViewState.isPlaying,
                imageConfig = null,
                listType = listType,
                onMoreClick = SongMoreClickAction(viewModel, item, listType),
                onLongClick = {},
                onClick = { viewModel.dispatch(MusicBatchEvent.Play(page)) }
            )
        }
    }
}

/** The more menu's head: the song's cover, title and artist. */
@Composable
fun MoreMenuHeader(source: AudioInfo, action: (MusicBatchEvent) -> Unit, audio: MusicItem) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        SongCover(Modifier.size(48.dp), audioInfo = source)
        Column(Modifier.padding(start = 12.dp).weight(1f)) {
            Text(audio.title, color = currentTextStyle().textPrimary, fontSize = 16.sp, maxLines = 1)
            Text(audio.artist, color = currentTextStyle().textSecondary, fontSize = 12.sp, maxLines = 1)
        }
    }
    SectionDivider()
}

/** The playing mark over the current song's cover (a moving bar while it plays). */
@Composable
fun PlayingIndicator(isPlaying: Boolean) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (isPlaying) {
            CircularProgressIndicator(Modifier.size(20.dp), color = currentTextStyle().primary, strokeWidth = 2.dp)
        } else {
            Image(painterResource(R.drawable.icon_music_list_top_play_all), null, Modifier.size(20.dp))
        }
    }
}

/**
 * A list page's frame: the loading view while [loading] (when the list shows one), the empty
 * message when [empty] (a tap retries), else [content] once [contentReady].
 */
@Composable
fun PageContainer(
    loading: Boolean,
    empty: Boolean,
    showEmptyView: Boolean,
    onRetry: () -> Unit,
    showLoadingView: Boolean,
    contentReady: MutableState<Boolean>,
    content: @Composable () -> Unit
) {
    when {
        loading && showLoadingView -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = currentTextStyle().primary)
        }
        empty && showEmptyView -> Box(Modifier.fillMaxSize().clickable(onClick = onRetry), contentAlignment = Alignment.Center) {
            Text(getLocalizedString(R.string.music_list_empty), color = currentTextStyle().textSecondary, fontSize = 14.sp)
        }
        contentReady.value -> content()
        else -> Box(Modifier.fillMaxSize())
    }
}

/** The arrow at the end of a menu row. */
@Composable
fun EndArrow(modifier: Modifier = Modifier) {
    Text(">", modifier.autoMirror(), color = currentTextStyle().textSecondary, fontSize = 16.sp)
}

/** A gap of [size] in both directions. */
@Composable
fun SpacerSize(size: Dp) = Spacer(Modifier.size(size))

/** The picture model of a song's cover (its own cover, else none; [type] is the cover's use). */
fun coverModel(audioInfo: AudioInfo, type: Int): String? = audioInfo.userSongCover

/** An online song's cover, by its id and url. */
data class CoverModel(val id: String, val url: String, val showDefault: Boolean)

/** The cover of an online song. */
@Composable
fun labeledIcon(modifier: Modifier, data: CoverModel) =
    CoverImage(data = data.url, modifier = modifier, placeholder = currentAdStyle().musicListDefault)

/** A song cover over the theme's default cover. */
@Composable
fun RoomCover(model: String?, modifier: Modifier, imageConfig: Any?, showDefault: Boolean) =
    CoverImage(data = model, modifier = modifier, placeholder = currentAdStyle().musicListDefault)

/** Mirrors the icon in right-to-left layouts when [enabled]. */
fun Modifier.mirrorForRtl(enabled: Boolean): Modifier = if (enabled) autoMirror() else this

/** The theme's sizes the lists use. */
class ListDimens(val cornerRadius: Dp)

@Composable
fun dimens(): ListDimens = ListDimens(4.dp)

/** Whether the theme is a skin (the user's own picture theme). */
fun isSkinTheme(mode: ThemeMode): Boolean = mode == ThemeMode.Custom || mode == ThemeMode.Custom2

/** The theme's ripple colour, under the name the song rows read. */
val app.theme.ColorData.ripple: androidx.compose.ui.graphics.Color get() = rippleColor

/** The activity of [context] (the delete request's system dialog needs one). */
fun findActivity(context: android.content.Context): androidx.fragment.app.FragmentActivity? {
    var c = context
    while (c is android.content.ContextWrapper) {
        if (c is androidx.fragment.app.FragmentActivity) return c
        c = c.baseContext
    }
    return null
}
