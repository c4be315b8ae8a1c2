/*
 * Shows the play queue as a bottom dialog: a header with the song count, a source link and mode
 * controls, then a list of the queue's songs that can be sorted by dragging. PlayingListDialog
 * holds the view model and the reorder state, and fills vm.playQueue from MusicController once.
 * Each drag moves the item in vm.playQueue through onMove, and onSort moves it in the player's
 * queue. PlayingListContent draws the header from the same view model, and PlayingListItem draws
 * each row from flags the dialog works out. Both ways of closing call vm.submitEdits() before
 * onDismiss.
 */
package app.ui.widget

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.compose.AnimBottomDialog
import app.compose.CommonButton
import app.compose.BlockEvent
import app.compose.showTextDialog as ConfirmDialog
import app.ui.widget.MusicListBackdrop
import app.compose.VerticalSpacer
import app.compose.WeightSpacer
import app.compose.getLocalizedString
import app.compose.noIndicationClickable
import app.compose.rippleClickable
import app.ui.widget.RoundedColumn
import app.music.MusicController
import app.playback.AudioCoroutine
import kotlin.coroutines.EmptyCoroutineContext
import app.ui.widget.ArtistLine
import app.ui.widget.MusicCover
import app.musicplay.MusicPlayViewModel
import app.intent2.toAudioInfo
import app.playlist.AddToPlaylistPage
import app.player.PlayQueueManager
import app.player.SwapPlayQueueJob
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.reorderable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import app.ui.widget.rememberReorderableState
import app.ui.widget.ThemedContent
import app.theme.AppTypography.montserratFamily
import app.util.AnalyticsEvents
import app.ui.widget.viewModel

/**
 * Draws the add-music control in one of two forms. With showText it is a tinted 24dp icon and a
 * label in a row, clickable with no indication. Without it, it is a 40dp icon alone with a 20dp
 * ripple. Both forms call onClick.
 */
@Composable
fun AddMusicButton(showText: Boolean, onClick: () -> Unit) {
    if (showText) {
        Row(
            modifier = Modifier.noIndicationClickable { onClick() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_add),
                contentDescription = "add music",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(ThemedContent.colors.color)
            )
            VerticalSpacer(4.dp)
            Text(
                text = stringResource(R.string.str_add_song),
                color = ThemedContent.colors.color,
                fontSize = 14.sp,
                fontFamily = montserratFamily
            )
        }
    } else {
        Image(
            painter = painterResource(id = R.drawable.icon_add),
            contentDescription = "add music",
            modifier = Modifier
                .size(40.dp)
                .rippleClickable(radius = 20.dp) { onClick() },
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(ThemedContent.colors.color)
        )
    }
}

@Composable
fun PlayingListDialog(onDismiss: () -> Unit) {
    // The key joins the hash of LocalLifecycleOwner with the class name, so every call built from
    // the same pair gets the same PlayingListViewModel.
    val vm = viewModel<PlayingListViewModel>(
        LocalLifecycleOwner.hashCode().toString() + "_" + PlayingListViewModel::class.java.name,
        true
    )
    val density = LocalDensity.current
    // Caps the dialog at 85% of the screen height, converted to dp. For example, 2000 px at
    // density 2.5 gives 1700 px, which is 680 dp.
    val maxDialogHeight = with(density) { (ScreenUtils.getScreenHeight() * 0.85f).toDp() }

    // Keyed on Unit, so this runs once each time the dialog enters composition. It fills the queue
    // only when it is empty, so a retained view model keeps its edited order.
    LaunchedEffect(key1 = Unit) {
        if (vm.playQueue.isEmpty()) {
            val playList = MusicController.playListFlow.value
            // Entries whose idx is -1 get spaced sort keys: indices 0, 1, 2 become 10000, 20000,
            // 30000. The gaps leave room for the midpoint keys made in onSort.
            playList.forEachIndexed { i, info ->
                if (info.idx == -1) info.idx = (i + 1) * 10000
            }
            vm.playQueue.addAll(playList)
            vm.scrollToIndex()
        }
    }

    // While notLoggedInState is set, the add-to-playlist page takes the place of the whole dialog.
    // Its callback clears the flag, which brings the queue back.
    if (vm.notLoggedInState.value) {
        BlockEvent {
            AddToPlaylistPage("lt_playlist_id") { _, _ -> vm.notLoggedInState.value = false }
        }
    } else {
        // Removing at `from` and inserting at `to` moves the dragged item from `from` to `to`.
        val reorderState = rememberReorderableState(
            onMove = { from, to ->
                vm.playQueue.removeAt(from.index).also { item ->
                    vm.playQueue.add(to.index, item)
                }
            },
            onDrag = QueueSyncAction,
            onSort = { from, to ->
                if (vm.isLoading.value) kotlin.runCatching {
                    // Worked case: keys are 10000, 20000, 30000, from = 2, to = 0. Then charId =
                    // 10000, and there is no entry at index -1, so the target is 0. The new key is
                    // 5000, and it goes to the song that was at index 2.
                    val playList = MusicController.playListFlow.value
                    val charId = playList[to].idx
                    // The moved item gets an idx midway between its new neighbours
                    val targetCharId =
                        if (from > to) playList.getOrNull(to - 1)?.idx ?: 0 else playList.getOrNull(to + 1)?.idx
                            ?: (playList[to].idx + 10000)
                    // Integer division, so odd sums truncate. Neighbours 10000 apart can be split
                    // about thirteen times before two keys become equal.
                    val newCharId = (charId + targetCharId) / 2
                    val md5 = playList[from].md5
                    // The md5 is recorded in deletedMd5s, then the same new key is written to the
                    // matching song in both the controller's list and vm.playQueue, so the two
                    // stay in step.
                    vm.deletedMd5s.add(md5)
                    MusicController.getPlayList().firstOrNull { it.md5 == md5 }?.idx = newCharId
                    vm.playQueue.firstOrNull { it.md5 == md5 }?.idx = newCharId
                }

                val queueManager = PlayQueueManager.instance
                kotlin.runCatching {
                    // Mode 3 is the mode shown with the random-loop icon. In it, only the shuffle
                    // order (pathHashes) is reordered. In other modes the main queue is reordered,
                    // and a SwapPlayQueueJob is launched under the audio lock.
                    if (PlayQueueManager.getPlayMode() == 3) {
                        queueManager.shuffleQueue.pathHashes?.let {
                            it.add(to, it.removeAt(from))
                        }
                    } else {
                        queueManager.queue.let {
                            it.add(to, it.removeAt(from))
                        }
                        AudioCoroutine.launchWithLock(EmptyCoroutineContext) { SwapPlayQueueJob(queueManager).run() }
                    }
                    // Runs after either branch, inside runCatching. An out-of-range index or a
                    // null queue stops the block silently, and the analytics event is still
                    // logged.
                    queueManager.persistQueue(false)
                }
                AnalyticsEvents.logEvent("queue_sort")
            }
        )

        // A currentIndex of 0 or more is taken as a pending scroll target. Setting it back to -1
        // after scrolling lets a later request for the same index change the key and scroll again.
        LaunchedEffect(key1 = vm.currentIndex.value) {
            if (vm.currentIndex.value >= 0) {
                reorderState.listState.scrollToItem(vm.currentIndex.value, 0)
                vm.currentIndex.value = -1
            }
        }

        // Shared by the dialog's own dismiss and the source link in the header, so queue edits are
        // submitted before the caller hides the dialog.
        fun dismiss() {
            vm.submitEdits()
            onDismiss()
        }

        // Tapping outside does not close it. The dialog closes only through paths that call
        // dismiss().
        AnimBottomDialog(
            dismissOnClickOutside = false,
            onDismiss = ::dismiss
        ) { _ ->
            RoundedColumn(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 18.dp)
                    .fillMaxWidth()
                    .animateContentSize()
                    .sizeIn(minHeight = 0.dp, maxHeight = maxDialogHeight),
                shape = RoundedCornerShape(24.dp)
            ) {
                PlayingListContent(vm, ::dismiss)
                // The queue's songs (the first commit's ThemeBgDialogContent and MusicListBuilder rows): a tap plays
                // the song, the close icon takes it out of the queue.
                LazyColumn(Modifier.reorderable(reorderState), state = reorderState.listState) {
                    // LazyColumn needs each key to be distinct, so every song in vm.playQueue must
                    // have a unique id. Because defaultDraggingModifier is empty, a drag can start
                    // only from the sort handle in PlayingListItem.
                    items(vm.playQueue, key = { it.id }) { song ->
                        ReorderableItem(reorderState, key = song.id, defaultDraggingModifier = Modifier) { _ ->
                            val playing = vm.playModeState.value
                            // The cover overlay shows only on the song whose path matches the
                            // valid playing state. Row controls appear only when the queue has
                            // more than one song and isNotLoggedIn() holds. moreClick removes the
                            // song from both the list and the controller. deleteClick, which is
                            // the whole-row tap, plays it.
                            PlayingListItem(
                                Modifier, reorderState, song,
                                showCover = playing.isValid && playing.playingPath == song.path,
                                showTitle = playing.isPlaying,
                                showControls = vm.playQueue.size > 1 && vm.isNotLoggedIn(),
                                showProgress = vm.playlistItems.contains(com.raldanor.ta.database.entity.audio.AudioInfo(song.id)),
                                moreClick = { vm.playQueue.remove(song); MusicController.removeAudio(song.id) },
                                deleteClick = { MusicController.play(song) },
                            )
                        }
                    }
                }
            }
        }

        // The clear icon in the header sets isRefreshing, which brings up this confirmation.
        // Cancel only clears the flag.
        if (vm.isRefreshing.value) {
            ConfirmDialog(
                stringResource(2131951772),
                stringResource(2131951771),
                stringResource(2131951756),
                stringResource(2131951770),
                onCancel = { _ -> vm.isRefreshing.value = false }
            ) { confirmed ->
                if (confirmed) {
                    // On confirm, edits are submitted and the dialog is closed first. Then
                    // playback is stopped and cleared, and the controller's queue is emptied.
                    vm.submitEdits()
                    onDismiss()
                    QueuePlayback.stopPlayback()
                    QueuePlayback.clearPlayback()
                    MusicController.clearQueue()
                    AnalyticsEvents.logEvent("queue_clear")
                }
            }
        }
    }
}

/**
 * Draws one queue row. The whole row is clickable and runs deleteClick. On the left, a 56dp box
 * stacks the cover, the playing-status overlay and a video tag at the top end.
 */
@Composable
fun PlayingListItem(
    modifier: Modifier,
    reorderState: ReorderableLazyListState,
    it: MusicPlayInfo,
    showCover: Boolean,
    showTitle: Boolean,
    showControls: Boolean,
    showProgress: Boolean = false,
    moreClick: () -> Unit,
    deleteClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rippleClickable(onClick = deleteClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 10.dp)
                .size(56.dp)
        ) {
            MusicCover(
                Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(ThemedContent.dimens.coverRadius)),
                it.toAudioInfo()
            )
            // PlayingStatusView gets showTitle, which the dialog takes from isPlaying. The overlay
            // can therefore show a paused state on the current song.
            if (showCover) {
                PlayingStatusView(showTitle)
            }
            if (it.isLocalVideo()) {
                Image(
                    painter = painterResource(id = R.drawable.icon_video_list_tag),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd)
                )
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = it.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                color = if (showCover) ThemedContent.colors.color else ThemedContent.colors.secondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            ArtistLine(showProgress, showCover, it.artist)
        }
        VerticalSpacer(16.dp)
        // Both buttons are hidden together. With showControls false, the row has neither a remove
        // button nor a drag handle.
        if (showControls) {
            Image(
                painterResource(id = R.drawable.icon_dialog_close),
                null,
                Modifier
                    .size(40.dp)
                    .rippleClickable(radius = 20.dp) {
                        moreClick()
                    },
                contentScale = ContentScale.Inside
            )

            // detectReorder makes this icon the only drag handle for the row.
            Image(
                painterResource(id = R.drawable.icon_sort),
                null,
                Modifier
                    .padding(end = 10.dp)
                    .size(40.dp)
                    .detectReorder(reorderState),
                contentScale = ContentScale.Inside
            )
        }
    }
}

/**
 * Builds the dialog header inside the rounded column: the backdrop, the song count, a subtitle
 * whose source name can be clicked, and a row of mode and list actions chosen by isLoading and
 * isNotLoggedIn().
 */
@Composable
fun ColumnScope.PlayingListContent(
    vm: PlayingListViewModel,
    onDismiss: () -> Unit
) {
    MusicListBackdrop()

    val musicPlayVm = viewModel<MusicPlayViewModel>("music_play", false)

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(id = R.string.str_playing_list_count, vm.playQueue.size),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = ThemedContent.colors.secondary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = montserratFamily
        )
    }
    val source = vm.subtitle.value
    val text = getLocalizedString(2131952565, source)
    val annotatedString = buildAnnotatedString {
        // The layout depends on the localized text. If it contains the source, the clickable
        // source comes first, followed by the text with the source removed. Otherwise the text
        // comes first and the source is added after it. For example, with source "Mix" and text
        // "From Mix", the result is "Mix" then "From ".
        if (text.contains(source)) {
            // Only the span between push and pop carries the "click_to_view" annotation. That span
            // is the one checked in onClick below.
            pushStringAnnotation("click_to_view", "")
            withStyle(SpanStyle(color = ThemedContent.colors.secondary)) {
                append(source)
            }
            pop()
            append(text.replace(source, ""))
        } else {
            append(text.replace(source, ""))
            pushStringAnnotation("click_to_view", "")
            withStyle(SpanStyle(color = ThemedContent.colors.secondary)) {
                append(source)
            }
            pop()
        }
    }
    VerticalSpacer(8.dp)
    ClickableText(
        text = annotatedString,
        modifier = Modifier.padding(horizontal = 16.dp),
        style = TextStyle(
            color = ThemedContent.colors.primary,
            fontSize = 12.sp,
            fontFamily = montserratFamily
        ),
        onClick = { offset ->
            annotatedString.getStringAnnotations("click_to_view", offset, offset).firstOrNull()?.let {
                musicPlayVm.openPlayingSource()
                onDismiss()
            }
        }
    )
    VerticalSpacer(8.dp)
    Row(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val isLoading = vm.isLoading.value
        // When isLoading is set and isNotLoggedIn() holds, the left slot shows the labelled add
        // button. In every other case it shows the play-mode switcher.
        if (isLoading && vm.isNotLoggedIn()) {
            AddMusicButton(true) { vm.addMusic() }
        } else {
            Row(
                modifier = Modifier.noIndicationClickable { vm.switchPlayMode() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                val playMode = vm.playMode
                Image(
                    painterResource(
                        id = when (playMode.value) {
                            2 -> R.drawable.icon_loop_one
                            3 -> R.drawable.icon_loop_random
                            else -> R.drawable.icon_loop_all
                        }
                    ),
                    null,
                    Modifier
                        .padding(end = 2.dp)
                        .size(32.dp),
                    contentScale = ContentScale.Inside
                )
                Text(
                    text = stringResource(
                        id = when (playMode.value) {
                            2 -> 2131952842
                            3 -> 2131952839
                            else -> 2131952184
                        }
                    ),
                    color = ThemedContent.colors.tertiary,
                    fontSize = 14.sp,
                    fontFamily = montserratFamily
                )
            }
        }
        WeightSpacer(1f)
        // With isLoading set, the right side is a single button whose label depends on
        // isNotLoggedIn() and which toggles playlist mode. Otherwise it shows the add icon and the
        // clear icon.
        if (isLoading) {
            CommonButton(
                modifier = Modifier.height(24.dp),
                text = stringResource(
                    id = if (vm.isNotLoggedIn()) R.string.play_queue_cancel_playlist
                    else R.string.play_queue_create_playlist
                ),
                fontSize = 12.sp,
                contentPadding = PaddingValues(horizontal = 16.dp),
                onClick = { vm.togglePlaylistMode() }
            )
        } else {
            AddMusicButton(false) { vm.addMusic() }
            Image(
                painter = painterResource(id = R.drawable.icon_delete),
                contentDescription = "clear list",
                modifier = Modifier
                    .size(40.dp)
                    .rippleClickable(radius = 20.dp) { vm.isRefreshing.value = true },
                contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(ThemedContent.colors.color)
            )
        }
    }
    VerticalSpacer(4.dp)
}
