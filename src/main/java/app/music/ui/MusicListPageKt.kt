/*
 * Builds the Compose screen that lists songs for a PlaylistType. MusicListPage gets a
 * MusicListViewModel from a store keyed by the list type, configures it and starts its loading
 * jobs, then lays out the header and either a native list, a pager or a lazy list. User actions go
 * back as MusicBatchEvent values through viewModel.dispatch. The view model's dialogState picks
 * which one dialog DialogContent shows on each recomposition. Rows (MusicListRow with SongCover,
 * ArtistLine and overlay badges), the bottom action sheet (ActionItemsDialog) and LocationView are
 * the pieces that flow draws.
 */
package app.music.ui

import app.util.AnalyticsEvents
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.material.ripple
import app.permission.PainterIcon
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.room.RoomInfo
import com.raldanor.ta.database.entity.audio.AudioInfo
import app.ui.widget.AddToPlaylistDialog
import com.raldanor.musicplayer.ui.widget.MusicListNativeView
import app.ui.widget.CreatePlaylistDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import activity.withAlpha
import app.compose.AnimBottomDialog
import app.compose.observeLifecycleEvents
import app.compose.WeightSpacer
import app.compose.findActivity
import app.compose.pxToDp
import app.compose.rippleClickable
import app.compose.getLocalizedString
import app.theme.AppTypography.montserratFamily
import app.theme.currentTextStyle as colors
import app.theme.getThemeState
import app.theme.isDarkTheme
import app.dallezo.rememberViewModelStoreOwner
import media.SortField
import app.room.RoomUrl
import app.music.ui.ActionItem
import com.raldanor.musicplayer.ui.music.MusicListViewModel
import com.raldanor.musicplayer.ui.music.key
import datamanager.duration

// ==================== SongCover ====================

@Composable
fun SongCover(
    modifier: Modifier = Modifier.size(56.dp).clip(RoundedCornerShape(dimens().cornerRadius)),
    audioInfo: AudioInfo,
    imageConfig: Any? = null,
    showDefault: Boolean = true
) {
    // A null path is treated as empty here, so the online check always receives a String.
    val p = audioInfo.path ?: ""
    // Online-room entries get the labeled icon built from id and path; every other song goes
    // through RoomCover with the caller's modifier, imageConfig and showDefault.
    if (RoomUrl.isOnlineRoom(p, audioInfo.id)) {
        labeledIcon(modifier, data = CoverModel(audioInfo.id, audioInfo.path ?: "", showDefault))
    } else {
        RoomCover(coverModel(audioInfo, 3), modifier = modifier, imageConfig = imageConfig, showDefault = showDefault)
    }
}

// ==================== DialogContent ====================

@Composable
fun DialogContent(listType: PlaylistType, listId: String, viewModel: MusicListViewModel, action: (MusicBatchEvent) -> Unit) {
    // The context is captured during composition because the delete confirmation runs later,
    // inside a callback, and needs the hosting activity.
    val ctx = LocalContext.current
    val dialogType = viewModel.dialogState

    // Branches are tested top to bottom and only the first true one is drawn, so at most one
    // dialog is shown at a time. Delete wins over every other flag that is also set.
    when {
        dialogType.showDeleteDialog -> {
            val title = getLocalizedString(R.string.lib_delete_song)
            val area = getLocalizedString(R.string.lib_delete_song_message)
            val btnNeg = getLocalizedString(R.string.dialog_cancel)
            val btnPos = getLocalizedString(R.string.dialog_ok)
            ConfirmDialog(
                title, area, btnNeg, btnPos,
                onDismiss = { action(MusicBatchEvent.ShowDeleteDialog(false)) },
                onResult = { confirmed ->
                    if (confirmed) {
                        // Deletion runs only on confirmation. Dismissing the dialog only clears
                        // its flag.
                        action(MusicBatchEvent.DeleteMusic(findActivity(ctx)))
                        // The analytics event is reported only for a confirmed delete, not for a
                        // cancel.
                        AnalyticsEvents.report("delete_win_click")
                    }
                }
            )
        }
        dialogType.showMoreDialog -> {
            // The more menu is built for viewModel.selectedSong. Without a selection no menu is
            // drawn.
            val audio = viewModel.selectedSong
            if (audio == null) {
                // No song is selected, so the same ShowMoreDialog event that the sheet's dismiss
                // sends is dispatched instead of drawing an empty menu.
                action(MusicBatchEvent.ShowMoreDialog())
            } else {
                // remember has no keys, so the list is built once while this branch stays in
                // composition. A change to selectedSong while the sheet is open does not rebuild
                // it.
                val items = remember {
                    val list = mutableListOf<ActionItem>()
                    val source = audio.audioInfo
                    // The first entry carries only topContent, the song header. ActionItemsDialog
                    // draws just that part because the entry has no icon or title resources.
                    list.add(ActionItem(topContent = { MoreMenuHeader(source, action, audio) }))
                    // A missing song in a user playlist gets only the header and a remove entry.
                    // Every other case gets the full menu below.
                    if (listType == PlaylistType.PlayList && audio.isMissing) {
                        list.add(ActionItem(R.drawable.icon_playlist_remove, R.string.lib_remove_from_playlist, onClick = RemoveFromPlaylistClick(action, listType)))
                    } else {
                        // Play next is offered for every song that reaches this branch, remote
                        // ones included.
                        list.add(ActionItem(R.drawable.icon_play_next, R.string.lib_play_next, autoMirror = true, onClick = PlayNextClick(action, listType)))
                        if (listType == PlaylistType.PlayList) {
                            // Inside a playlist the remove entry is left out when listId equals
                            // "lyrics_playlist_id". Outside playlists, add-to-playlist is offered
                            // instead.
                            if (listId != "lyrics_playlist_id") {
                                list.add(ActionItem(R.drawable.icon_playlist_remove, R.string.lib_remove_from_playlist, onClick = RemoveSongFromPlaylistClick(action, listType)))
                            }
                        } else {
                            list.add(ActionItem(R.drawable.icon_home_more_add_playlist, R.string.lib_add_to_playlist, onClick = AddToPlaylistClick(action, listType)))
                        }
                        // Remote songs stop here, so their menu holds only header, play next and
                        // the playlist entry.
                        if (!audio.isRemote) {
                            list.add(ActionItem(R.drawable.icon_set_as_ringtone, R.string.set_as_ringtone, onClick = SetAsRingtoneClick(action)))
                            if (!audio.isVideo()) {
                                // Edit info is skipped for videos. Its topContent draws a
                                // SectionDivider above it, which starts a new group in the sheet.
                                list.add(ActionItem(R.drawable.icon_music_edit, R.string.lib_edit_info, topContent = { SectionDivider() }, onClick = EditMusicClick(action, listType)))
                            }
                            // The hidden flag is read once and governs both the hide entry and the
                            // share/info group below.
                            val isHide = audio.isHidden
                            if (!isHide) {
                                list.add(ActionItem(R.drawable.icon_hide, R.string.lib_hide, onClick = HideSongClick(action, listType)))
                            }
                            list.add(ActionItem(R.drawable.icon_delete, R.string.lib_delete, onClick = DeleteSongClick(action, listType)))
                            // Share and file info appear only for a local song that is neither a
                            // video nor hidden. Share opens this group with a divider.
                            if (!audio.isVideo() && !isHide) {
                                list.add(ActionItem(R.drawable.icon_share, R.string.share_action, topContent = { SectionDivider() }, autoMirror = true, onClick = ShareSongClick(action, listType)))
                                list.add(ActionItem(R.drawable.icon_music_file_info, R.string.lib_file_info, onClick = MusicInfoClick(action, listType)))
                            }
                        }
                    }
                    list
                }
                // The remembered list is copied before it is handed over. Dismissing the sheet
                // sends ShowMoreDialog with its default argument.
                ActionItemsDialog(items.toMutableList()) { action(MusicBatchEvent.ShowMoreDialog()) }
            }
        }
        dialogType.showSortDialog -> {
            // The stored sort field and direction are read fresh from the list's sort key on each
            // recomposition, so the dialog opens on the saved choice.
            val sp = sortKeyOf(listType, listId)
            val so = getSortType(2, sp.key)
            val sa = isSortAscending(2, sortKeyOf(listType, listId).key)
            // The ascending/descending switch is hidden for artist and album lists. Every other
            // list type shows it.
            val showDir = listType != PlaylistType.ArtistList && listType != PlaylistType.AlbumList
            // A pick dispatches SortMusic and reports the choice. The reported state is "0" for
            // ascending and "1" for descending.
            SortDialog(
                so, sa, showDir,
                onDismiss = { action(MusicBatchEvent.ShowSortDialog(false)) },
                onSelected = { sort, asc ->
                    action(MusicBatchEvent.SortMusic(sort, asc))
                    AnalyticsEvents.report("sort_click", item = sortTypeLabel(sort), state = if (asc) "0" else "1")
                }
            )
        }
        // This branch is guarded by a non-null selectedSong, which the !! below relies on.
        dialogType.showAddToPlaylistDialog && viewModel.selectedSong != null -> {
            // Only the selected song's id is passed. Asking to create a playlist sets the create
            // flag, which the branch below handles.
            AddToPlaylistDialog(
                "list",
                arrayOf(viewModel.selectedSong!!.audioInfo.id),
                onDismiss = { action(MusicBatchEvent.ShowAddToPlaylistDialog(false)) },
                showCreatePlaylistDialog = { action(MusicBatchEvent.ShowCreatePlaylistDialog(true)) }
            )
        }
        dialogType.showCreatePlaylistDialog -> {
            // The selected song's id is spread as the single vararg element, so a newly created
            // playlist can start with that song.
            CreatePlaylistDialog("song_menu", *arrayOf(viewModel.selectedSong?.audioInfo?.id ?: "")) {
                action(MusicBatchEvent.ShowCreatePlaylistDialog(false))
            }
        }
        // When no song is selected, let skips the call and this branch draws nothing, even though
        // the flag is set.
        dialogType.showHideSongDialog -> viewModel.selectedSong?.let {
            HideSongDialog(it, viewModel) { action(MusicBatchEvent.ShowHideSongDialog(false)) }
        }
        // The file-info dialog gets the path (empty when null), the item's title, the duration and
        // whether the item is a video.
        dialogType.showMusicDetailDialog && viewModel.selectedSong != null -> viewModel.selectedSong?.let { data ->
            val info = data.audioInfo
            MusicFileInfoDialog(info.path ?: "", data.title, info.duration, data.isVideo()) {
                action(MusicBatchEvent.ShowMusicDetailDialog(false))
            }
        }
        // Unlike the other branches, this flag is the shared showFoundSongDialog state rather than
        // a field of dialogState, and the callback clears it directly.
        showFoundSongDialog.value -> {
            // The count shown comes from dialogState.songCount. On confirmation,
            // RefreshFoundSongs(-1) is dispatched to the view model.
            app.ui.widget.ScanDialog(viewModel.dialogState.songCount) { confirmed: Boolean ->
                showFoundSongDialog.value = false
                if (confirmed) viewModel.dispatch(MusicBatchEvent.RefreshFoundSongs(-1))
            }
            // Keyed on Unit, the show event is reported once each time this branch enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) { AnalyticsEvents.report("foundsong_win_show") }
        }
        dialogType.showSetRingtoneDialog -> {
            val songId = viewModel.selectedSong?.id ?: ""
            // The dialog always clears its flag first. SetAsRingtone is dispatched with the chosen
            // type only when the dialog reports success.
            SetRingtoneDialog(songId) { success: Boolean, type: Int ->
                action(MusicBatchEvent.ShowSetAsRingtoneDialog(false))
                if (success) action(MusicBatchEvent.SetAsRingtone(type))
            }
        }
        dialogType.showMusicEditDialog -> viewModel.selectedSong?.let { data ->
            EditMusicInfoDialog("song_more", data.audioInfo) { viewModel.dispatch(MusicBatchEvent.ShowMusicEditDialog(false)) }
        }
        // The menu's Share: the share-type dialog; the card (0) and the file (1) open the song's share page, the
        // lyrics (2) its lyrics share, offered (not dimmed) only for a song with stored lyrics.
        dialogType.showShareTypeSelectDialog && viewModel.selectedSong != null -> {
            // The non-null check in the branch condition precedes this !!.
            val song = viewModel.selectedSong!!
            app.ui.widget.ShareDialog(checked = song.audioInfo.hasLyrics) { ok: Boolean, type: Int ->
                action(MusicBatchEvent.ShowShareTypeSelectDialog(false))
                if (ok) {
                    if (type == 2) app.share.openShareLyricsPage(song.id, "song_more") else app.share.openShareMusicPage(song.id, type)
                }
            }
        }
        else -> {}
    }
}

// ==================== LocationView ====================

@Composable
fun BoxScope.LocationView(visible: Boolean, onLocationClick: () -> Unit) {
    // hasVisible mirrors the visible parameter through the effect below, and AnimatedVisibility
    // reads only this state.
    val hasVisible = remember { mutableStateOf(false) }
    // The effect restarts on every change of visible and copies it into hasVisible only when they
    // differ.
    LaunchedEffect(visible) {
        if (visible && !hasVisible.value) {
            hasVisible.value = true
        } else if (!visible && hasVisible.value) {
            hasVisible.value = false
        }
    }
    // The button fades in over 200 ms. Fading out waits 3000 ms and then lasts 1000 ms, so the
    // button stays clickable about 4 s after visible turns false.
    AnimatedVisibility(
        visible = hasVisible.value,
        modifier = Modifier.align(Alignment.BottomEnd).padding(end = 32.dp, bottom = 72.dp),
        enter = fadeIn(tween(durationMillis = 200, easing = LinearEasing)),
        exit = fadeOut(tween(durationMillis = 1000, delayMillis = 3000, easing = LinearEasing))
    ) {
        // A 48 dp touch target with a 24 dp ripple radius, placed 32 dp from the end and 72 dp
        // above the bottom of the enclosing Box.
        PainterIcon(
            painterResource(R.drawable.icon_location),
            null,
            Modifier.size(48.dp).rippleClickable(24.dp, onClick = onLocationClick),
            contentScale = ContentScale.Inside
        )
    }
}

// ==================== SectionDivider ====================

@Composable
fun SectionDivider() {
    // The divider is inset 22 dp from the start, with 10 dp above and 9 dp below.
    SpacerSize(10.dp)
    Divider(modifier = Modifier.padding(start = 22.dp), color = colors().divider)
    SpacerSize(9.dp)
}

// ==================== ArtistLine ====================

@Composable
fun ArtistLine(showMissing: Boolean, isSelected: Boolean, artist: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (showMissing) {
            // The missing tag uses a fixed color under a skin theme. Otherwise it uses the primary
            // color, at 0.6 alpha when the row is selected.
            val missingColor = if (isSkinTheme(getThemeState())) {
                Color(0xFFD18421)
            } else {
                if (isSelected) colors().primary.copy(alpha = 0.6f) else colors().primary
            }
            // Padding is applied before and after the border: the first gives 2 dp outside the
            // tag, the second gives the text 3 dp by 1 dp inside the outline.
            val tagModifier = Modifier
                .padding(end = 2.dp)
                .border(1.dp, missingColor, RoundedCornerShape(2.dp))
                .padding(horizontal = 3.dp, vertical = 1.dp)
            Text(stringResource(R.string.file_missing_tag), tagModifier, color = missingColor, fontSize = 10.sp)
        }
        // The selected row shows the artist in primary at 0.6 alpha, matching the tag. Otherwise
        // the artist is in secondary text color.
        val artistColor = if (isSelected) colors().primary.copy(alpha = 0.6f) else colors().textSecondary
        Text(
            artist,
            Modifier.fillMaxWidth(),
            color = artistColor,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// ==================== MusicListPage ====================

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MusicListPage(
    listType: PlaylistType = PlaylistType.ALL,
    listId: String = "",
    roomInfo: RoomInfo? = null,
    onTitleChanged: ((String) -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    isLoading: (() -> Boolean)? = null,
    content: (LazyListScope.() -> Unit)? = null
) {
    // The store is keyed by list type, so every page of the same PlaylistType shares one
    // MusicListViewModel. The boolean is true for all types except ALL and Search.
    val storeOwner = rememberViewModelStoreOwner(
        "music_list_" + listType.key,
        !listOf(PlaylistType.ALL, PlaylistType.Search).contains(listType)
    )
    val viewModel = viewModel<MusicListViewModel>(viewModelStoreOwner = storeOwner)
    // Keyed on listId: every change writes the new id, but the setup block runs only on first use
    // of the view model or, for playlists, on each new id.
    LaunchedEffect(listId) {
        viewModel.listId = listId
        // Callbacks are stored in the view model, so they stay at the values from the run that
        // initialized it until the block runs again.
        if (!viewModel.initialized || listType == PlaylistType.PlayList) {
            viewModel.initialized = true
            viewModel.listType = listType
            viewModel.onBack = onBack
            viewModel.onDismiss = onDismiss
            viewModel.onTitleChanged = onTitleChanged
            viewModel.isLoading = isLoading
            // The saved sort field and direction are copied into dialogState before the loading
            // jobs start, so those jobs and the header see them.
            viewModel.dialogState = viewModel.dialogState.copy(
                sortType = getSortType(2, sortKeyOf(listType, viewModel.listId).key),
                sortAscending = isSortAscending(2, sortKeyOf(listType, viewModel.listId).key)
            )
            // All three jobs run on viewModelScope with Dispatchers.IO, so they outlive this
            // composable and end with the view model.
            viewModel.viewModelScope.launch(Dispatchers.IO, block = LoadSongsJob(viewModel, null))
            viewModel.viewModelScope.launch(Dispatchers.IO, block = ObserveSortJob(viewModel, null))
            viewModel.viewModelScope.launch(Dispatchers.IO, block = LoadListInfoJob(listType, viewModel, roomInfo, null))
            // The full library gets an observer job and leaves contentReady to it. Other lists
            // mark content ready at once and call loadData.
            if (listType == PlaylistType.ALL) {
                viewModel.viewModelScope.launch(Dispatchers.IO, block = ObserveAllSongsJob(viewModel, null))
            } else {
                viewModel.contentReady.value = true
                viewModel.loadData()
            }
        }
    }
    val focusManager = LocalFocusManager.current
    // The resume refresh is registered only for the full library, and it fires only while the
    // songs tab is the current home tab.
    if (listType == PlaylistType.ALL) {
        observeLifecycleEvents(onResume = {
            if (currentHomeTab.value == HomeTab.SONGS) {
                viewModel.refresh()
            }
        })
    }
    // DialogContent is composed before the page body, and every dialog event is routed to
    // viewModel.dispatch.
    DialogContent(listType, listId, viewModel) { viewModel.dispatch(it) }
    // PageContainer decides between loading, empty and retry views from pageState and the list
    // type's flags. Retry goes back as PageEvent.Retry.
    PageContainer(
        loading = viewModel.pageState.loading,
        empty = viewModel.pageState.empty,
        showEmptyView = listType.showEmptyView,
        onRetry = { viewModel.onPageEvent(PageEvent.Retry) },
        showLoadingView = listType.showLoadingView,
        contentReady = viewModel.contentReady
    ) {
        Column(Modifier.fillMaxSize()) {
            if (listType == PlaylistType.ALL) {
                SongsTopBanner()
            }
            // The header shows dialogState.songCount. Its play buttons and sort icon are wired to
            // view-model actions for this list type.
            if (listType.showHeader) {
                ListHeader(
                    viewModel.dialogState.songCount,
                    listType,
                    PlayAllClick(viewModel, listType, focusManager),
                    SortClick(listType, viewModel)
                )
            }
            val isPager = listType.isPager
            // The full library uses MusicListNativeView. Other types use a pager when
            // listType.isPager, otherwise a lazy list with the caller's optional header content.
            if (listType == PlaylistType.ALL) {
                MusicListNativeView(viewModel, listType, isPager)
            } else {
                if (isPager) {
                    // The pager starts at pageState.initialPage, and its page count is read
                    // through a provider built on the view model.
                    val pagerState = rememberPagerState(
                        initialPage = viewModel.pageState.initialPage,
                        pageCount = PageCountProvider(viewModel)
                    )
                    Surface(color = Color.Transparent) {
                        MusicListPagerContent(pagerState, viewModel, listType)
                    }
                } else {
                    MusicListContent(viewModel, listType, content)
                }
            }
        }
    }
}

// ==================== ActionItemsDialog ====================

@Composable
fun ActionItemsDialog(items: List<ActionItem>, onDismiss: () -> Unit) {
    // Scrolling starts disabled and is turned on by the layout callback below.
    val scrollEnabled = remember { mutableStateOf(false) }
    // The limit is 80% of the screen height in pixels, taken once: a 2000 px screen gives a 1600
    // px cap, converted to dp for sizeIn.
    val maxHeight = remember { ScreenUtils.getScreenHeight() * 0.8f }
    val dialogModifier = Modifier.sizeIn(maxHeight = pxToDp(maxHeight).dp).fillMaxWidth()
    // Scrolling is only enabled once the content reaches the height limit.
    val onPositioned = remember {
        { coordinates: LayoutCoordinates ->
            scrollEnabled.value = coordinates.size.height >= maxHeight
        }
    }

    // onGloballyPositioned sits after sizeIn, so the height it reports never exceeds the cap.
    // Reaching it means the items fill or overflow the sheet and must scroll.
    AnimBottomDialog(
        modifier = dialogModifier.onGloballyPositioned(onPositioned)
            .verticalScroll(rememberScrollState(), enabled = scrollEnabled.value),
        onDismiss = onDismiss
    ) { requestAnimDismiss ->
        items.forEach { item ->
            Column(Modifier.fillMaxWidth()) {
                // topContent is drawn for every item, even one that has no icon or title row, such
                // as the header entry or a section divider.
                item.topContent()
                val iconRes = item.iconRes
                // A clickable row is drawn only when both iconRes and titleRes are positive. Any
                // other item renders only its topContent.
                if (iconRes > 0) {
                    val titleRes = item.titleRes
                    if (titleRes > 0) {
                        // A tap first asks the sheet to animate away and then runs the item's
                        // onClick, which may be null.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .rippleClickable(onClick = {
                                    requestAnimDismiss()
                                    item.onClick?.invoke()
                                })
                                .padding(horizontal = 20.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon is dimmed to 0.8 alpha in dark theme and 0.4 otherwise, and
                            // is mirrored in right-to-left layouts when the item sets autoMirror.
                            PainterIcon(
                                painterResource(iconRes),
                                null,
                                Modifier.size(24.dp)
                                    .withAlpha(if (isDarkTheme()) 0.8f else 0.4f)
                                    .mirrorForRtl(item.autoMirror),
                                contentScale = ContentScale.Crop
                            )
                            Text(
                                stringResource(titleRes),
                                modifier = Modifier.padding(horizontal = 8.dp),
                                color = colors().textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // The optional subtitle follows the title directly on the same line.
                            item.subtitle?.let { subtitle ->
                                Text(subtitle, color = colors().textSecondary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            }
                            // The weight spacer pushes the arrow to the row's end. Without
                            // showEndIcon the row ends after the text.
                            if (item.showEndIcon) {
                                WeightSpacer(1f)
                                EndArrow(Modifier.padding(horizontal = 21.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

// ==================== PlayButtons ====================

@Composable
fun PlayButtons(onPlayClick: (Boolean) -> Unit) {
    // Each button calls onPlayClick with one flag: false from the play-all icon, true from the
    // random-play icon.
    val playAllIcon = painterResource(R.drawable.icon_music_list_top_play_all)
    PainterIcon(
        playAllIcon,
        null,
        Modifier.padding(start = 6.dp).size(48.dp).rippleClickable(24.dp, onClick = { onPlayClick(false) }),
        contentScale = ContentScale.Inside
    )
    val randomPlayIcon = painterResource(R.drawable.icon_music_list_top_play_random)
    PainterIcon(
        randomPlayIcon,
        null,
        Modifier.size(48.dp).rippleClickable(24.dp, onClick = { onPlayClick(true) }),
        contentScale = ContentScale.Inside
    )
}

// ==================== SongMissing ====================

@Composable
fun SongMissing() {
    // The box fills its parent, so inside the 56 dp cover box the 48 dp icon sits centered over
    // the cover.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painterResource(R.drawable.icon_tips_song_missing),
            "Song missing",
            Modifier.size(48.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}

// ==================== MusicListContent ====================

@Composable
fun MusicListContent(
    viewModel: MusicListViewModel,
    listType: PlaylistType,
    header: (LazyListScope.() -> Unit)? = null
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Keyed on scrollSignal, so ScrollListEffect restarts whenever the view model changes that
    // signal and drives listState.
    LaunchedEffect(viewModel.scrollSignal, ScrollListEffect(listState, viewModel, null))
    val focusManager = LocalFocusManager.current
    Box(Modifier.fillMaxSize()) {
        // MusicList is told whether the list is sorted by name, and gets the letter index map with
        // it. Fast scroll comes from the list type.
        MusicList(
            Modifier.fillMaxSize(),
            listType.fastScrollEnabled,
            viewModel.dialogState.sortType == SortField.NAME,
            viewModel.songs,
            viewModel.letterIndexMap.value,
            listState,
            MusicListItems(viewModel, header, listState, listType, focusManager)
        )
        // The locate button exists only for the full library while playingInfo.position is above
        // zero. Its showLocation state is remembered inside this condition, so it resets whenever
        // the condition turns false.
        if (listType == PlaylistType.ALL && viewModel.playingInfo.position > 0) {
            val showLocation = remember { mutableStateOf(false) }
            // The effect restarts each time scrolling starts or stops, and sets showLocation from
            // listState.
            LaunchedEffect(listState.isScrollInProgress, LocationVisibilityEffect(listState, showLocation, null))
            // A click runs on the composable's coroutine scope, so the scroll to the playing song
            // is tied to this screen.
            LocationView(showLocation.value, LocateCurrentSongClick(scope, listState, viewModel))
        }
    }
}

// ==================== MusicListRow ====================

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MusicListRow(
    item: MusicItem,
    isCurrent: Boolean = false,
    isPlaying: Boolean = false,
    showTag: Boolean = false,
    imageConfig: Any?,
    listType: PlaylistType,
    onMoreClick: () -> Unit,
    onLongClick: (MusicItem) -> Unit,
    onClick: () -> Unit
) {
    // The ripple and interaction source are shared by tap and long-press, so both show the same
    // feedback. A long press passes the row's item.
    val ripple = ripple(color = colors().ripple)
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple,
                onLongClick = { onLongClick(item) },
                onClick = onClick
            )
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The layers draw in order: cover, playing indicator, missing-file overlay, then the video
        // tag at the top end. Later layers cover earlier ones.
        Box(Modifier.padding(start = 16.dp).size(56.dp)) {
            SongCover(audioInfo = item.audioInfo)
            if (isCurrent) {
                PlayingIndicator(isPlaying)
            }
            if (item.isMissing) {
                SongMissing()
            }
            if (item.isVideo()) {
                Image(
                    painterResource(R.drawable.icon_video_list_tag),
                    null,
                    Modifier.align(Alignment.TopEnd)
                )
            }
        }
        Spacer(Modifier.padding(start = 8.dp))
        Column(Modifier.weight(1f)) {
            // The current song's title turns primary. Long titles are cut to one line with an
            // ellipsis.
            Text(
                item.title,
                Modifier.fillMaxWidth().padding(bottom = 2.dp),
                color = if (isCurrent) colors().primary else colors().textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // showTag is passed as showMissing, and isCurrent as the selected state of the artist
            // line.
            ArtistLine(showTag, isCurrent, item.artist)
        }
        SpacerSize(16.dp)
        // The more button has its own click target, separate from the row's tap and long press.
        PainterIcon(
            painterResource(R.drawable.icon_list_more),
            null,
            Modifier.padding(end = 4.dp).size(48.dp).rippleClickable(24.dp, onClick = onMoreClick),
            contentScale = ContentScale.Inside
        )
    }
}

// ==================== ListHeader ====================

@Composable
fun ListHeader(count: Int, listType: PlaylistType, onPlayClick: (Boolean) -> Unit, onSortClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        PlayButtons(onPlayClick)
        WeightSpacer()
        // Shows the count followed by the localized songs label, for example "12" and the label
        // joined by one space.
        Text(
            count.toString() + " " + stringResource(R.string.media_songs),
            color = colors().textSecondary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )
        // The sort icon appears only for list types marked sortable. The count text stays either
        // way.
        if (listType.sortable) {
            PainterIcon(
                painterResource(R.drawable.icon_list_sort),
                null,
                Modifier.padding(end = 4.dp).size(48.dp).rippleClickable(24.dp, onClick = onSortClick),
                contentScale = ContentScale.Inside
            )
        }
    }
}
