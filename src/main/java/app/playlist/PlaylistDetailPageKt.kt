/*
 * Builds the playlist detail screen in Jetpack Compose. playlistDetailScreen gets a
 * PlaylistDetailViewModel, runs its init job for the given id, and feeds the view model's state
 * into playlistDetailLayout and playlistMenu; UI events go back through viewModel::dispatch. The
 * layout stacks an optional full-screen background, a CollapsingToolbarScaffold whose body is the
 * song list, the collapsible header, a status-bar strip, a top bar and the music play bar. The
 * toolbar's collapse progress moves and fades the header, sets the strip's opacity and picks the
 * top bar's title. Dialog visibility lives only in view state flags, so opening or closing any
 * dialog means dispatching a PlaylistDialogEvent.
 */
package app.playlist

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.CenterDialog
import app.compose.WeightSpacer
import app.compose.CommonButton
import app.compose.RoomCover
import app.compose.VerticalSpacer
import app.compose.autoMirror
import app.compose.encodeUriOrNone
import app.compose.getLocalizedString
import app.compose.rippleClickable
import app.compose.showTextDialog
import app.permission.PainterIcon
import datamanager.AudioDataManager
import app.music.ui.ActionItemsDialog
import app.music.ui.ActionItem
import app.music.ui.PlayButtons
import app.music.ui.SortDialog
import app.intent2.AddToPlaylistPage
import app.intent2.HomePagerRouter
import app.intent2.PlaylistEditPage
import app.intent2.PlaylistSortPage
import app.theme.ThemeMode
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appStyle
import app.theme.getThemeState
import app.theme.isDarkTheme
import app.ui.widget.MusicPlayBar
import app.util.AnalyticsEvents
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import media.NamedValue
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldScope
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import kotlin.math.roundToInt

/**
 * Expanded toolbar height, shared by the scaffold's tall spacer, the header box and the header's
 * offset calculation. These uses must stay equal or the header will drift from the list's scroll
 * range. Example: with a 24dp status bar, the header can move up by 352 - (24 + 100) = 228dp.
 */
val detailHeaderHeight = 352.dp

/**
 * Shows at most one playlist dialog, chosen from view state flags in a fixed order: the delete
 * confirmation wins over the more menu, which wins over the sort dialog. It holds no state of its
 * own; the flags alone decide which dialog is composed, and each one is cleared by dispatching the
 * matching Show...(false) event.
 */
@Composable
fun playlistMenu(
    viewState: PlaylistDetailViewState,
    playlistId: String,
    onEvent: (PlaylistDialogEvent) -> Unit
) {
    // 播放列表相关弹窗
    if (viewState.showDeleteTipDialog) {
        // Dismissing sends ShowDeleteTipDialog(false) to clear the flag. onConfirm receives a
        // Boolean, and only a true value dispatches EmptyEvent.INSTANCE; a false result sends
        // nothing.
        showTextDialog(
            title = getLocalizedString(R.string.delete_from_playlist),
            message = getLocalizedString(R.string.playlist_msg),
            cancelText = getLocalizedString(R.string.cancel),
            confirmText = getLocalizedString(R.string.del),
            onDismiss = { onEvent(PlaylistDialogEvent.ShowDeleteTipDialog(false)) },
            onConfirm = {
                if (it) {
                    onEvent(PlaylistDialogEvent.EmptyEvent.INSTANCE)
                }
            }
        )
    } else if (viewState.showPlayListMoreDialog) {
        // Remembered without keys, so the list and its lambdas keep the playlistId and viewState
        // seen when this branch first composed. The edit route therefore carries the name and
        // cover current when the menu opened, in the form route/id/encoded name/encoded cover,
        // with the literal none when the cover is null.
        val items = remember {
            listOf(
                ActionItem(
                    iconRes = R.drawable.icon_music_edit,
                    titleRes = R.string.edit,
                    onClick = {
                        HomePagerRouter.navigate(
                            "${PlaylistEditPage.route}/$playlistId/${viewState.name.encodeUriOrNone()}/${viewState.cover?.encodeUriOrNone() ?: "none"}",
                        )
                        AnalyticsEvents.reportEvent(
                            eventName = "playlist_more_edit"
                        )
                    }
                ),
                ActionItem(
                    iconRes = R.drawable.icon_delete,
                    titleRes = R.string.delete,
                    onClick = {
                        onEvent(PlaylistDialogEvent.ShowDeleteTipDialog(true))
                        AnalyticsEvents.reportEvent(
                            eventName = "playlist_more_delete"
                        )
                    }
                )
            )
        }
        // The trailing lambda sends ShowPlayListMoreDialog(false). Because the delete flag is
        // checked first, tapping Delete replaces this menu with the confirmation; if the more flag
        // is still set when the confirmation closes, this menu composes again.
        ActionItemsDialog(items) { onEvent(PlaylistDialogEvent.ShowPlayListMoreDialog(false)) }
    } else if (viewState.showPlayListSortDialog) {
        // 获取当前排序配置
        val sortField =
            app.codec.MediaConfig.getSortType(2, "lyrics_playlist_id")
        // Both reads use the same arguments and the lyrics playlist key, so the dialog opens on
        // the sort currently stored for that playlist.
        val sortDesc =
            app.codec.MediaConfig.isDesc(2, "lyrics_playlist_id")

        // A selection is written back through AudioDataManager.setSortType under the same lyrics
        // playlist key, with a null last argument. Dismissal only clears the sort flag.
        SortDialog(
            sorType = sortField,
            sortAsc = sortDesc,
            showArtistAndAlbum = true,
            onDismiss = { onEvent(PlaylistDialogEvent.ShowPlayListSortDialog(false)) },
            onSelected = { key, desc ->
                AudioDataManager.setSortType(
                    NamedValue("lyrics_playlist_id"),
                    key,
                    desc,
                    null
                )
            }
        )
    }
}

/**
 * Draws the play buttons on the left and up to two icons on the right. isEditAble adds an
 * add-songs icon that routes to AddToPlaylistPage with this id. showLyrics adds a sort icon whose
 * drawable depends on whether the id is lyrics_playlist_id. Both sort icons call onSort, so the
 * caller decides what sorting does.
 */
@Composable
fun playlistHeaderActions(
    count: Int,
    playlistId: String,
    isEditAble: Boolean,
    showLyrics: Boolean,
    onPlay: (Boolean) -> Unit,
    onSort: () -> Unit
) {
    // 操作按钮区域
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // PlayButtons reports through onPlay with a Boolean that the header treats as the shuffle
        // flag.
        PlayButtons(onPlay)
        // Pushes the optional icons to the end of the row.
        WeightSpacer()
        if (isEditAble) {
            PainterIcon(
                painter = painterResource(R.drawable.icon_add),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .rippleClickable(radius = 16.dp, onClick = {
                        HomePagerRouter.navigate("${AddToPlaylistPage.route}/$playlistId")
                        AnalyticsEvents.reportEvent(eventName = "add_music")
                    }),
                contentScale = ContentScale.Inside
            )
        }
        if (showLyrics) {
            // Only the drawable differs between the two branches; size, ripple and callback are
            // identical.
            if (playlistId == "lyrics_playlist_id") {
                PainterIcon(
                    painter = painterResource(R.drawable.icon_list_sort),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .rippleClickable(radius = 16.dp, onClick = onSort),
                    contentScale = ContentScale.Inside
                )
            } else {
                PainterIcon(
                    painter = painterResource(R.drawable.icon_playlist_sort),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .rippleClickable(radius = 16.dp, onClick = onSort),
                    contentScale = ContentScale.Inside
                )
            }
        }
        VerticalSpacer(12f)
    }
}

/**
 * Children are drawn in order, so later layers sit on top of the list: background, scaffold,
 * header, status-bar strip, top bar, play bar. Every event callback defaults to a no-op.
 */
@Composable
fun playlistDetailLayout(
    viewState: PlaylistDetailViewState,
    playlistId: String,
    onEvent: (PlaylistDialogEvent) -> Unit = {},
    onBack: () -> Unit = {},
    onSelect: () -> Unit = {},
    onMore: () -> Unit = {},
    content: @Composable CollapsingToolbarScaffoldScope.() -> Unit
) {
    // Remembered here so both the scaffold and the overlays below read the same
    // toolbarState.progress, which is 1 when fully expanded and 0 when collapsed.
    val state = rememberCollapsingToolbarScaffoldState()
    // Intercepts system back while this layout is composed and routes it to onBack instead of the
    // default behaviour.
    BackHandler { onBack() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors().backgroundColor)
    ) {
        val fullBackgroundBitmap = viewState.fullBackgroundBitmap
        // 背景图
        if (fullBackgroundBitmap != null && !fullBackgroundBitmap.isRecycled) {
            Image(
                bitmap = fullBackgroundBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            // In light themes, a transparent-to-black vertical gradient is laid over the image.
            if (!isDarkTheme()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Black.copy(alpha = 0f),
                                1f to Color.Black.copy(alpha = 1f)
                            )
                        )
                )
            }
        }

        // Scrolling is enabled only when the playlist has songs, so an empty playlist cannot
        // collapse the toolbar by scrolling. The library sizes the toolbar between its shortest
        // and tallest child. The 352dp spacer therefore sets the expanded height, and the status
        // bar plus 100dp spacer sets the collapsed one. The visible header is drawn separately and
        // only follows this range.
        CollapsingToolbarScaffold(
            modifier = Modifier.fillMaxSize(),
            state = state,
            scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
            enabled = viewState.count > 0,
            toolbar = {
                // 展开高度与收起高度
                Spacer(modifier = Modifier.fillMaxWidth().height(detailHeaderHeight))
                Spacer(modifier = Modifier.statusBarsPadding().fillMaxWidth().height(100.dp))
            },
            body = { content() }
        )

        val toolbarState = state.toolbarState
        // Progress is passed as the header's alpha, which it uses both to fade its info block and
        // to compute its upward offset.
        playlistHeader(playlistId, viewState, toolbarState.progress, { onEvent(it) })

        // Without a full background, an opaque strip behind the status bar and top bar fades in as
        // the toolbar collapses. Its alpha is 1 - progress: 0 when expanded, 0.6 at progress 0.4,
        // and fully opaque when collapsed. A recycled but non-null bitmap skips this strip.
        if (fullBackgroundBitmap == null) {
            Box(
                modifier = Modifier
                    .alpha(1 - toolbarState.progress)
                    .background(appColors().backgroundColor)
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .height(56.dp)
            )
        }

        // Starts as the generic session title until the effect below has run for the current
        // progress.
        val value = remember {
            mutableStateOf(getLocalizedString(R.string.session_music))
        }
        // 收起后标题显示歌单名
        LaunchedEffect(toolbarState.progress) {
            // The effect restarts on every progress change and is keyed only on progress. Below
            // 0.05, meaning almost fully collapsed, the title becomes the playlist name; otherwise
            // it is the generic string. Example: progress 0.03 shows the name, 0.2 shows the
            // generic title.
            value.value = if (toolbarState.progress < 0.05f) {
                viewState.name
            } else {
                getLocalizedString(R.string.session_music)
            }
        }

        // The more icon appears only when viewState.isEditAble is true. Tapping it calls onMore,
        // which the screen turns into ShowPlayListMoreDialog(true).
        playlistTopBar(
            title = value.value,
            showMore = viewState.isEditAble,
            onMore = { onMore() },
            onBack = { onBack() }
        )

        // Aligned to the bottom of the box and drawn above every other layer; tapping it calls
        // onSelect.
        MusicPlayBar(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 15.dp),
            onClick = onSelect
        )
    }
}

/**
 * Entry point for one playlist id, wiring the view model into the layout and the dialogs. onSelect
 * is left at its no-op default.
 */
@Composable
fun playlistDetailScreen(playlistId: String) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel: PlaylistDetailViewModel = viewModel()

    // Runs the init job in this effect's coroutine scope. A new playlistId cancels the previous
    // run and starts again, and leaving composition cancels it.
    LaunchedEffect(playlistId) {
        PlaylistDetailPageInitJob(viewModel, playlistId)(this)
    }

    playlistDetailLayout(
        viewState = viewModel.getState(),
        playlistId = playlistId,
        onEvent = viewModel::dispatch,
        onBack = { app.compose.NavigationHelper.back() },
        onMore = { viewModel.dispatch(PlaylistDialogEvent.ShowPlayListMoreDialog(true)) },
        content = {
            PlaylistDetailContent(
                viewModel = viewModel,
                id = playlistId
            )(this)
        }
    )
    // Composed after the layout and reading the same state, so dialog flags set by header or menu
    // events take effect here.
    playlistMenu(viewModel.getState(), playlistId, viewModel::dispatch)
}

/**
 * A 56dp bar below the status bar, holding a back icon, a cross-fading title and an optional more
 * icon. If onBack is null, the back icon still shows and ripples but does nothing.
 */
@Composable
fun playlistTopBar(
    title: String,
    showMore: Boolean = false,
    onMore: () -> Unit = {},
    onBack: (() -> Unit)? = null
) {
    // 顶部导航栏
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VerticalSpacer(10f)

        // 返回按钮
        PainterIcon(
            painter = painterResource(R.drawable.icon_back),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp, 30.dp)
                .autoMirror()
                .rippleClickable(radius = 15.dp, onClick = { onBack?.invoke() }),
            contentScale = ContentScale.Inside
        )

        // 标题
        AnimatedContent(
            targetState = title,
            modifier = Modifier.weight(1f),
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) {
            // Kept to one ellipsized line; the 12dp end padding keeps it clear of whatever follows
            // in the row.
            Text(
                text = it,
                modifier = Modifier
                    .padding(end = 12.dp),
                fontSize = 22.sp,
                color = appColors().textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        VerticalSpacer(16f)

        // 更多操作
        if (showMore) {
            // A 48dp touch target with a 24dp ripple, larger than the 30dp back icon.
            PainterIcon(
                painter = painterResource(R.drawable.icon_playlist_more),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(48.dp)
                    .rippleClickable(radius = 24.dp, onClick = onMore),
                contentScale = ContentScale.Inside
            )
        }
    }
}

/**
 * Draws the collapsible header over the top of the list: a cover or theme backdrop, the cover and
 * name block, and the play and sort actions. alpha is the toolbar progress from the layout, 1
 * expanded and 0 collapsed. It both moves the box upward and, when a full background exists, fades
 * the info block.
 */
@Composable
fun playlistHeader(
    playlistId: String,
    viewState: PlaylistDetailViewState,
    alpha: Float,
    onEvent: (PlaylistDialogEvent) -> Unit,
) {
    val density = LocalDensity.current
    // 面板随折叠进度上移的最大距离
    val maxOffset = with(density) {
        // Distance the header may rise: the expanded height minus the collapsed toolbar height
        // (status bar plus 100dp), converted to pixels because offset takes an IntOffset.
        detailHeaderHeight.toPx() - (ScreenUtils.getStatusBarHeightDp() + 100).dp.toPx()
    }

    // The vertical offset is (1 - alpha) * -maxOffset, rounded. Example with maxOffset 600px:
    // progress 1 gives 0, progress 0.25 gives -450px, progress 0 gives -600px.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(detailHeaderHeight)
            .offset { IntOffset(0, ((1f - alpha) * -maxOffset).roundToInt()) }
    ) {
        val infoBitmap = viewState.backgroundBitmap

        // Recycled bitmaps are skipped and fall through to the theme backdrop.
        if (infoBitmap != null && !infoBitmap.isRecycled) {
            Image(
                bitmap = infoBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp),
                contentScale = ContentScale.Crop
            )
            // Darkens the 300dp image from 10% black at the top to solid black at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            0f to Color.Black.copy(alpha = 0.1f),
                            1f to Color.Black
                        )
                    ),
            )
        } else {
            // Without an image, only the Default theme gets a backdrop: a faint tint of
            // backgroundColorSecond fading to transparent, under the same black gradient. Other
            // themes draw nothing here.
            if (getThemeState() == ThemeMode.Default) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                0f to appColors().backgroundColorSecond.copy(alpha = 0.2f),
                                1f to Color.Transparent
                            )
                        ),
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                0f to Color.Black.copy(alpha = 0.1f),
                                1f to Color.Black
                            )
                        ),
                )
            }
        }

        // Bottom-aligned in the 352dp box so the info and actions sit over the lower part of the
        // backdrop. The info block fades with progress only when a full background exists. Without
        // one it stays opaque and is covered by the status-bar strip, which the layout draws after
        // the header.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 重要信息区域（带渐变透明度）
            Column(
                modifier = Modifier
                    .alpha(if (viewState.fullBackgroundBitmap == null) 1f else alpha)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box {
                    // The cover is drawn after this image and pushed 7dp down, so it overlaps the
                    // style decoration.
                    Image(
                        painter = painterResource(appStyle().playlistTop),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .width(108.dp)
                    )
                    RoomCover(
                        viewState.cover,
                        modifier = Modifier
                            .padding(top = 7.dp)
                            .size(118.dp)
                            .clip(RoundedCornerShape(appStyle().playListRoundSize)),
                        placeholderResId = playlistColor(playlistId)
                    )
                }
                VerticalSpacer(16f)
                // Up to two lines, centered and ellipsized.
                Text(
                    text = viewState.name,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    color = appColors().textPrimary,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                VerticalSpacer(24f)
                // A 1dp divider inset 16dp on each side.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(appColors().dividerColor)
                )
            }
            VerticalSpacer(14f)

            val count = viewState.count
            // For an empty playlist, the whole play and sort row is omitted.
            if (count != 0) {
                // 播放操作按钮
                val showShuffle = playlistId !in listOf(
                    "room_playlist_id", "recently_playlist_id",
                    "lyrics_playlist_id"
                )
                // showShuffle hides the add icon for the three built-in ids. showSort needs more
                // than one song and an id other than room or recently. Example: lyrics_playlist_id
                // with 3 songs gets no add icon but a sort icon; a custom playlist with 1 song
                // gets the add icon and no sort icon.
                val showSort = viewState.count > 1 && playlistId !in listOf(
                    "room_playlist_id",
                    "recently_playlist_id"
                )
                // The Boolean from PlayButtons becomes PlayAll(shuffle) and picks the analytics
                // event name: true logs shuffle_play, false logs sort_play. Both are tagged with
                // playlistLogSource for this id.
                playlistHeaderActions(
                    count = count,
                    playlistId = playlistId,
                    isEditAble = showShuffle,
                    showLyrics = showSort,
                    onPlay = { shuffle ->
                        onEvent(PlaylistDialogEvent.PlayAll(shuffle))
                        AnalyticsEvents.reportEvent(
                            eventName = if (shuffle) "shuffle_play" else "sort_play",
                            source = playlistLogSource(playlistId)
                        )
                    },
                    onSort = {
                        if (playlistId == "lyrics_playlist_id") {
                            // The lyrics playlist sorts through the dialog in playlistMenu, while
                            // other playlists open PlaylistSortPage with the encoded id. Each path
                            // logs its own event name.
                            onEvent(PlaylistDialogEvent.ShowPlayListSortDialog(true))
                            AnalyticsEvents.reportEvent(
                                eventName = "sort_manage",
                                source = playlistLogSource(playlistId)
                            )
                        } else {
                            HomePagerRouter.navigate(
                                "${PlaylistSortPage.route}/${playlistId.encodeUriOrNone()}"
                            )
                            AnalyticsEvents.reportEvent(
                                eventName = "custom_manage",
                                source = playlistLogSource(playlistId)
                            )
                        }
                    }
                )
            }
            VerticalSpacer(8f)
        }
    }
}

/**
 * Empty-list placeholder. The recently and lyrics ids get an EmptyView with no button. Every other
 * id, including room_playlist_id, gets a button that opens AddToPlaylistPage for this id.
 */
@Composable
fun emptyPlaylistState(
    playlistId: String,
) {
    if (playlistId != "recently_playlist_id" && playlistId != "lyrics_playlist_id") {
        Box(modifier = Modifier.fillMaxWidth()) {
            // sizeIn lets the button range from 180x40dp up to 300x60dp to fit the localized text.
            CommonButton(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(top = 20.dp)
                    .sizeIn(180.dp, 40.dp, 300.dp, 60.dp),
                text = stringResource(R.string.can_not_found_music_cover),
                fontSize = 16.sp,
                onClick = {
                    HomePagerRouter.navigate("${AddToPlaylistPage.route}/$playlistId")
                }
            )
        }
    } else {
        // No action is offered for these two ids, only the empty icon and message.
        EmptyView(
            icon = appStyle().musicEmpty,
            text = R.string.song_not_detected,
            showButton = false,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
        )
    }
}
