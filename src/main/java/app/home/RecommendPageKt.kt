/*
 * Builds the home recommend page from Compose functions that read lists and flags from a
 * RecommendViewModel and send HomeAction values back through handleAction. storagePermissionPage
 * is the entry point: inside a RefreshLayout it stacks the online recommend area, a header and
 * then, only when storage permission is granted, the recommend, recently played, video, playlist
 * and hot video sections; without permission it shows the permission guide. Exposure analytics
 * hang off onGloballyPositioned with isNearlyFull, some guarded by flags on viewModel.reporter.
 * Song lists either scroll in a LazyRow or go through playlistPager, which splits at most nine
 * items into pages of three rows.
 */
package app.home

import androidx.annotation.StringRes
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.CommonButton
import app.compose.observeLifecycleEvents
import app.compose.LoadingView
import app.compose.RoomCover
import app.compose.VerticalSpacer
import app.compose.WeightSpacer
import app.compose.autoMirror
import app.compose.getLocalizedString
import app.compose.noIndicationClickable
import app.coil.BlurTransformation
import app.intent2.isNearlyFull
import app.music.ui.UIAudioInfo
import app.theme.currentTextStyle as appColors
import app.theme.currentAdStyle as appDimens
import app.theme.AppTypography.montserratFamily
import app.theme.isDarkTheme
import app.util.AnalyticsEvents
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

/**
 * 创建歌单卡片
 * 封装创建歌单卡片逻辑
 */
@Composable
fun createPlaylistCard(viewModel: RecommendViewModel) {
    // onGloballyPositioned runs on every layout pass, not once, so the reporter flag below is what
    // keeps the event to a single log.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 32.dp)
            .onGloballyPositioned {
                // 卡片可见时只上报一次
                if (it.isNearlyFull()) {
                    // The flag is checked and set on the view model's reporter, not in composable
                    // state, so recomposing this card does not log again.
                    val reporter = viewModel.reporter
                    if (!reporter.createPlaylistShow) {
                        // Set before logging, so a second layout pass in the same frame finds the
                        // flag already true.
                        reporter.createPlaylistShow = true
                        AnalyticsEvents.logEvent("creat_playlist")
                    }
                }
            }
            .noIndicationClickable {
                // Tapping anywhere on the card sends the same action as the white button below, so
                // both open the create playlist dialog.
                viewModel.handleAction(HomeAction.ShowCreatePlaylistDialog(true))
            }
    ) {
        // FillWidth scales the background image to the card width; the text column below is laid
        // over it in the same Box.
        Image(
            painter = painterResource(id = R.drawable.icon_recommend_create_playlist_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )

        // aspectRatio makes the column height width / 2.309859, e.g. 328dp wide gives about 142dp;
        // the 120dp end padding keeps the texts clear of the card's right side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.309859f)
                .padding(start = 16.dp, end = 120.dp)
        ) {
            // This spacer, the one after the subtitle and the one after the button spread the
            // leftover column height around the texts and button.
            WeightSpacer(1f)

            // Uses the fixed dark palette, not the current theme, so the text colour does not
            // change with the theme over this image.
            renderText(
                text = stringResource(R.string.guide_favorite_music_text1),
                color = AppPalette.dark.textColorPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            VerticalSpacer(3.dp)

            // Secondary dark palette colour, again independent of the current theme.
            renderText(
                text = stringResource(R.string.home_sub_title_create_play_list),
                color = AppPalette.dark.textColorSecondary,
                fontSize = 12.sp
            )

            WeightSpacer(1f)

            // background and clip come before the padding, so the white pill and the tap area both
            // include the 8dp and 5dp padding.
            Text(
                text = stringResource(R.string.home_title_create_play_list),
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(18.dp))
                    .clip(RoundedCornerShape(18.dp))
                    .scaleClickable {
                        // Same action as the card click; the pill's scaleClickable receives the
                        // tap itself.
                        viewModel.handleAction(HomeAction.ShowCreatePlaylistDialog(true))
                    }
                    .padding(horizontal = 8.dp, vertical = 5.dp),
                color = Color(0xFFAF2DFF),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserratFamily
            )

            WeightSpacer(1f)
        }
    }
}

/**
 * 通用的section标题组件
 * 封装重复的标题、播放按钮和箭头点击区域逻辑
 */
@Composable
fun sectionTitle(
    @StringRes titleRes: Int,
    topPadding: Dp = 32.dp,
    bottomPadding: Dp = 20.dp,
    showArrow: Boolean = false,
    showSmallIcon: Boolean = true,
    showPlayButton: Boolean = true,
    @StringRes playButtonText: Int = R.string.playall,
    onTitleClick: () -> Unit = {},
    onArrowClick: () -> Unit = {}
) {
    // The click handler is installed whether or not showArrow is set; with showArrow false a tap
    // on the row does nothing. The arrow image has no handler of its own, the row handles it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = topPadding, bottom = bottomPadding)
            .noIndicationClickable {
                // 只有显示箭头时整行才可点击
                if (showArrow) {
                    onArrowClick()
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this inner row all width left after the arrow, so the arrow stays at
        // the end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill = false lets the title stay at its own width and only shrink and
            // ellipsize when it would push the play pill off the row.
            renderText(
                text = stringResource(titleRes),
                fontSize = 22.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
                fontWeight = FontWeight.Bold
            )

            // The pill is the only place onTitleClick fires; tapping the title text itself goes to
            // the row handler above.
            if (showPlayButton) {
                VerticalSpacer(8.dp)
                // Pill background is the current theme's primary text colour at 20% alpha;
                // horizontal padding is 10dp with the small icon and 12dp without it.
                Row(
                    modifier = Modifier
                        .background(
                            appColors().textColorPrimary.copy(alpha = 0.2f),
                            RoundedCornerShape(20.dp)
                        )
                        .clip(RoundedCornerShape(20.dp))
                        .scaleClickable { onTitleClick() }
                        .padding(
                            horizontal = if (showSmallIcon) 10.dp else 12.dp,
                            vertical = 4.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With showSmallIcon false only the label is drawn, which is why the padding
                    // above widens to 12dp.
                    if (showSmallIcon) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_recommend_small_play),
                            contentDescription = null,
                            modifier = Modifier
                                .size(12.dp)
                                .autoMirror()
                        )
                        VerticalSpacer(1.dp)
                    }
                    // Label text comes from playButtonText, defaulting to R.string.playall, in the
                    // dark palette's primary colour.
                    renderText(
                        text = stringResource(playButtonText),
                        color = AppPalette.dark.textColorPrimary,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // The arrow is drawn only with showArrow, the same flag that enables the row click.
        if (showArrow) {
            Image(
                painter = painterResource(id = R.drawable.icon_recommend_title_arrow),
                contentDescription = null,
                modifier = Modifier.autoMirror()
            )
            VerticalSpacer(9.dp)
        }
    }
}

/**
 * 通用的歌单分页组件
 * 封装重复的HorizontalPager逻辑，每页最多三项
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun playlistPager(
    size: Int,
    list: List<UIAudioInfo>,
    viewModel: RecommendViewModel,
    isClick: Boolean = false,
    onItemClick: (Int) -> Unit
) {
    // With an empty list or size of zero or less nothing is composed. Callers must pass size no
    // larger than list.size, or list[index] below goes out of range.
    if (list.isNotEmpty() && size > 0) {
        // pageSize is size divided by three, rounded up: size 7 gives fullPages 2, remainder 1 and
        // 3 pages; size 9 gives 3 pages.
        val fullPages = size / 3
        val remainder = size % 3
        val pageSize = if (remainder != 0) fullPages + 1 else fullPages
        // The page count lambda is read by the pager state, so pages follow pageSize.
        val pager = rememberPagerState { pageSize }
        // With more than three items, an end content padding of 32dp narrows each page and shows
        // part of the next; a single page fills the width.
        HorizontalPager(
            state = pager,
            contentPadding = PaddingValues(end = if (size > 3) 32.dp else 0.dp)
        ) { page ->
            if (list.isNotEmpty()) {
                // Height is fixed per call from size, 84dp per row up to three rows, so every
                // page, including a short last page, has the same height.
                val realHeight = when (size) {
                    1 -> 84.dp
                    2 -> 168.dp
                    else -> 252.dp
                }
                Column(Modifier.height(realHeight)) {
                    // Only the last page can hold fewer than three items: size 7 gives pages of 3,
                    // 3 and 1.
                    val currentChildCount = if (page == pageSize - 1 && remainder != 0) {
                        remainder
                    } else 3

                    for (i in 0 until currentChildCount) {
                        // index is the position in the full list, e.g. page 2, row 0 gives 6.
                        val index = page * 3 + i
                        // videoItem hands this index back through onItemClick, so callers can
                        // start playback at that position in the list they passed.
                        videoItem(
                            audio = list[index],
                            index = index,
                            isClick = isClick,
                            onItemClick = onItemClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * 通用的歌单项组件
 * 封装重复的Row + clickable逻辑
 */
@Composable
fun playlistItem(
    audio: UIAudioInfo,
    index: Int,
    onItemClick: (Int) -> Unit
) {
    // scaleClickable sits before the padding, so the 4dp vertical padding is part of the tap area;
    // the whole row sends the index.
    Row(
        modifier = Modifier
            .scaleClickable {
                onItemClick(index)
            }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Cover is 64dp with the corner radius from appDimens; the video tag is drawn over its top
        // end only for video sources.
        Box {
            RoomCover(
                data = audio.getCover(),
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(appDimens().coverCorner))
            )
            if (audio.isVideoSource) {
                Image(
                    painter = painterResource(R.drawable.icon_video_list_tag),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd)
                )
            }
        }
        VerticalSpacer(8.dp)
        // weight(1f) fills the width between the cover and the trailing icon; names wrap to two
        // lines and artists to one, both ellipsized.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 20.dp)
        ) {
            renderLabel(
                text = audio.name,
                color = AppPalette.dark.textColorPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
            renderLabel(
                text = audio.artist,
                color = AppPalette.dark.textColorThird,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // The trailing play icon has no handler; taps on it reach the row.
        Image(
            painter = painterResource(id = R.drawable.icon_recommend_play_grey),
            contentDescription = null
        )
    }
}

/**
 * 通用的section内容包装器
 * 用于统一section的结构
 */
@Composable
fun sectionWithContent(
    viewModel: RecommendViewModel,
    showPlayButton: Boolean = false,
    onTitleClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Every caller gets the recommend_list title with no top padding and no small icon; the button
    // text is a plain integer resource id, and the pill forwards to onTitleClick.
    sectionTitle(
        titleRes = R.string.recommend_list,
        topPadding = 0.dp,
        showSmallIcon = false,
        showPlayButton = showPlayButton,
        playButtonText = 2131952337,
        onTitleClick = { onTitleClick() }
    )
    // The content slot is composed between the title and the bottom spacer.
    content()
    // The 24dp gap is added here only when not loading; storagePermissionPage adds its own 24dp
    // after recommendContent while loading.
    if (!viewModel.loadingState.showLoading) {
        VerticalSpacer(24.dp)
    }
}

/**
 * 通用的用户歌单区域组件
 * 封装重复的用户歌单逻辑
 */
@Composable
fun userPlaylistSection(viewModel: RecommendViewModel) {
    // Modifier order: padding first, then the click, then the clip, so the rounded clip covers the
    // inner area, background bitmap included, but not the outer padding.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 32.dp)
            .noIndicationClickable {
                // The playlist id is read at tap time, so the detail action uses whatever playlist
                // the view model holds then.
                val playlistId = viewModel.playlist.id
                viewModel.handleAction(HomeAction.ToPlaylistDetailAction(playlistId))
            }
            .onGloballyPositioned {
                // 卡片可见时只上报一次
                if (it.isNearlyFull()) {
                    // Same once-only pattern as createPlaylistCard, with its own playlistShow
                    // flag.
                    val reporter = viewModel.reporter
                    if (!reporter.playlistShow) {
                        reporter.playlistShow = true
                        AnalyticsEvents.logEvent("playlist_show")
                    }
                }
            }
            .clip(RoundedCornerShape(12.dp))
    ) {
        // The cover bitmap is drawn only when the view state has one; matchParentSize keeps it
        // from affecting the card size.
        if (viewModel.viewState.playlistCoverBitmap != null) {
            Image(
                bitmap = viewModel.viewState.playlistCoverBitmap!!.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .overlayAlpha(0.4f),
                contentScale = ContentScale.Crop
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 23.dp, end = 12.dp, bottom = 12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The playlist cover is 118dp with the theme corner radius.
                RoomCover(
                    data = viewModel.playlist.cover,
                    modifier = Modifier
                        .size(118.dp)
                        .clip(RoundedCornerShape(appDimens().coverCorner))
                )
                VerticalSpacer(12.dp)
                Column {
                    renderText(
                        text = viewModel.playlist.name,
                        color = AppPalette.dark.textColorPrimary,
                        fontSize = 20.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    VerticalSpacer(2.dp)
                    // The song count is passed as the format argument of R.string.playlist_count.
                    renderText(
                        text = stringResource(R.string.playlist_count, viewModel.playlist.songCount),
                        color = AppPalette.dark.textColorSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    VerticalSpacer(12.dp)
                    // The play all pill sends PlayAction with no index, while the rows below pass
                    // their index; both use the playlist name, songs and id.
                    Row(
                        modifier = Modifier
                            .background(appColors().primaryColor, RoundedCornerShape(20.dp))
                            .clip(RoundedCornerShape(20.dp))
                            .scaleClickable {
                                viewModel.handleAction(
                                    HomeAction.PlayAction(
                                        from = "playlist",
                                        title = viewModel.playlist.name,
                                        songs = viewModel.playlistSongs,
                                        playlistId = viewModel.playlist.id
                                    )
                                )
                            }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_recommend_small_play),
                            contentDescription = null
                        )
                        VerticalSpacer(2.dp)
                        renderLabel(
                            text = stringResource(R.string.playall),
                            color = AppPalette.dark.textColorPrimary,
                            fontSize = 14.sp
                        )
                    }
                }
            }
            VerticalSpacer(12.dp)
            // Every song in playlistSongs is composed in a plain Column, not lazily, so all rows
            // are built at once inside the scrolling page.
            viewModel.playlistSongs.forEachIndexed { index, audio ->
                playlistItem(
                    audio = audio,
                    index = index,
                    onItemClick = {
                        viewModel.handleAction(
                            HomeAction.PlayAction(
                                index = index,
                                from = "playlist",
                                title = viewModel.playlist.name,
                                songs = viewModel.playlistSongs,
                                playlistId = viewModel.playlist.id
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * 通用最近播放区域组件
 * 封装重复的最近播放逻辑
 */
@Composable
fun recentlyPlayedSection(viewModel: RecommendViewModel) {
    // Nothing, title included, is shown while cachedSongs is empty.
    val cachedSongs = viewModel.cachedSongs
    if (cachedSongs.isNotEmpty()) {
        // The arrow appears only above nine songs, matching the nine item cap of the pager below;
        // the arrow sends RefreshAction and the pill plays all cached songs.
        sectionTitle(
            titleRes = R.string.recently_play,
            showArrow = cachedSongs.size > 9,
            onTitleClick = {
                viewModel.handleAction(
                    HomeAction.PlayAction(
                        from = "recently",
                        title = getLocalizedString(R.string.recently_play),
                        songs = viewModel.cachedSongs
                    )
                )
            },
            onArrowClick = {
                viewModel.handleAction(HomeAction.RefreshAction)
            }
        )

        // size is capped at nine while the full list is passed, so 12 songs give three pages of
        // three and the indices still point into cachedSongs.
        playlistPager(
            size = if (cachedSongs.size > 9) 9 else cachedSongs.size,
            list = viewModel.cachedSongs,
            viewModel = viewModel,
            onItemClick = { index ->
                viewModel.handleAction(
                    HomeAction.PlayAction(
                        index = index,
                        from = "recently",
                        title = getLocalizedString(R.string.recently_play),
                        songs = viewModel.cachedSongs
                    )
                )
            }
        )
    }
}

/**
 * 推荐页面
 * 已授权时显示各内容区域，未授权时显示存储权限引导
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun storagePermissionPage(storagePermissionState: PermissionState) {
    // viewModel() returns the view model held by the current ViewModelStoreOwner, so other calls
    // of the same class under that owner share it.
    val viewModel: RecommendViewModel = viewModel()
    // themeVersion is the effect key, so onThemeChanged runs on first composition and again each
    // time it changes, with the permission state at that moment; a permission change alone does
    // not restart it.
    val themeKey = appDimens().themeVersion
    LaunchedEffect(themeKey) {
        viewModel.onThemeChanged(themeKey, storagePermissionState.status.isGranted)
    }
    observeLifecycleEvents(onResume = {})

    // Refresh state and whether pull to refresh is allowed both come from the view model;
    // onRefresh is passed on as a function value.
    RefreshLayout(
        refreshing = viewModel.refreshing,
        refreshEnabled = viewModel.viewState.refreshEnabled,
        onRefresh = viewModel.onRefresh
    ) {
        // remember keeps one scroll connection across recompositions, so the nested scroll chain
        // does not get a new instance each time.
        val scrollConnection = remember { RecommendScrollConnection() }
        Column(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .nestedScroll(scrollConnection)
        ) {
            // Online content is placed first, then the 24dp loading gap, then the header, above
            // every local section.
            recommendContent(viewModel)
            if (viewModel.loadingState.showLoading) {
                VerticalSpacer(24.dp)
            }
            RecommendHeader(onAction = { viewModel.handleAction(it) })
            // Permission status is read during composition, so a grant recomposes this branch and
            // shows the sections in this order.
            if (storagePermissionState.status.isGranted) {
                recommendSongsSection(viewModel)
                recentlyPlayedSection(viewModel)
                videoSection(viewModel)
                playlistsSection(viewModel)
                videoPagerSection(viewModel)
                // 迷你播放栏显示时留出更多底部空间
                if (isMiniPlayerVisible()) {
                    // Extra bottom space while isMiniPlayerVisible is true; 32dp otherwise.
                    VerticalSpacer(70.dp)
                } else {
                    VerticalSpacer(32.dp)
                }
            } else {
                // The allow button starts the system permission request; the result arrives
                // through storagePermissionState.
                permissionLayout(
                    viewModel = viewModel,
                    onAllowClick = { storagePermissionState.launchPermissionRequest() }
                )
                VerticalSpacer(16.dp)
            }
        }
        // The guide dialog is composed inside the refresh content after the column and is shown
        // while viewState.showGuideDialog is true; dismissing calls hideGuideDialog.
        if (viewModel.viewState.showGuideDialog) {
            RecommendGuideDialog("recommend", arrayOf(), onDismiss = { viewModel.hideGuideDialog() })
        }
    }
}

/**
 * 存储权限引导
 */
@Composable
fun permissionLayout(
    viewModel: RecommendViewModel,
    onAllowClick: () -> Unit
) {
    // Keyed on Unit, so local_show is logged each time this guide enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsEvents.logEvent("local_show")
    }
    // Title resource is passed as a plain integer id; top padding is reduced to 10dp.
    sectionHeader(top = 10.dp, titleRes = 2131952198)
    // The tint uses an Int ARGB value: black at low alpha in dark theme, white at low alpha in
    // light theme, clipped to 8dp corners inside the 16dp outer padding.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(if (isDarkTheme()) 0x1A000000 else 0x1AFFFFFF))
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_permission_guide_banner),
            contentDescription = null,
            modifier = Modifier.size(145.dp, 95.dp)
        )
        Column {
            Text(
                text = stringResource(R.string.guide_local_music),
                color = appColors().textColorPrimary,
                fontSize = 12.sp,
                fontFamily = montserratFamily
            )
            VerticalSpacer(10.dp)
            // onAllowClick runs before local_allow is logged.
            CommonButton(
                text = stringResource(R.string.permission_description_music),
                fontSize = 12.sp,
                contentPadding = PaddingValues(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
                onClick = {
                    onAllowClick()
                    AnalyticsEvents.logEvent("local_allow")
                }
            )
        }
    }
}

/**
 * 区域大标题
 */
@Composable
fun sectionHeader(
    top: Dp = 32.dp,
    bottom: Dp = 16.dp,
    @StringRes titleRes: Int
) {
    // Shared big title: 16dp start padding, caller chosen top and bottom padding, bold 22sp
    // Montserrat in the theme's primary text colour.
    Text(
        text = stringResource(titleRes),
        modifier = Modifier.padding(start = 16.dp, top = top, bottom = bottom),
        color = appColors().textColorPrimary,
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = montserratFamily
    )
}

/**
 * 视频区域组件
 * 标题加横向滚动的歌曲列表
 */
@Composable
fun videoSection(viewModel: RecommendViewModel) {
    // Section is skipped when fallbackSongs is empty.
    if (viewModel.fallbackSongs.isNotEmpty()) {
        val songs = viewModel.fallbackSongs
        // Arrow appears only with more than ten songs and opens the song list; the pill plays all
        // of them from the start.
        sectionTitle(
            titleRes = R.string.home_title_video_djs,
            showArrow = songs.size > 10,
            onTitleClick = {
                viewModel.handleAction(
                    HomeAction.PlayAction(
                        from = "video",
                        title = getLocalizedString(R.string.home_title_video_djs),
                        songs = songs
                    )
                )
            },
            onArrowClick = {
                viewModel.handleAction(
                    HomeAction.ToSongListAction(getLocalizedString(R.string.home_title_video_djs), songs)
                )
            }
        )
        // Unlike the pagers, this LazyRow lists every song, with no nine item cap.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // reportVideoShow is called on every layout pass where isNearlyFull is true;
                    // this code has no flag of its own, unlike createPlaylistCard.
                    if (it.isNearlyFull()) {
                        viewModel.reporter.reportVideoShow()
                    }
                }
                .padding(horizontal = 10.dp)
        ) {
            // The LazyRow index is used as the play position in songs.
            itemsIndexed(songs) { index, audio ->
                songItem(
                    audio = audio,
                    index = index,
                    onItemClick = { position ->
                        viewModel.handleAction(
                            HomeAction.PlayAction(
                                index = position,
                                from = "video",
                                title = getLocalizedString(R.string.home_title_video_djs),
                                songs = songs
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Hot video section: mostPlaySongs shown with at most nine in playlistPager and play counts on
 * (isClick true); nothing is shown when the list is empty.
 */
@Composable
fun videoPagerSection(viewModel: RecommendViewModel) {
    if (viewModel.mostPlaySongs.isNotEmpty()) {
        val songs = viewModel.mostPlaySongs
        sectionTitle(
            titleRes = R.string.hot_videos,
            showArrow = songs.size > 9,
            onTitleClick = {
                viewModel.handleAction(
                    HomeAction.PlayAction(
                        from = "mostPlay",
                        title = getLocalizedString(R.string.hot_videos),
                        songs = viewModel.mostPlaySongs
                    )
                )
            },
            onArrowClick = {
                viewModel.handleAction(
                    HomeAction.ToSongListAction(getLocalizedString(R.string.hot_videos), viewModel.mostPlaySongs)
                )
            }
        )

        // Cap at nine, the same threshold that turns on the arrow above.
        val size = if (songs.size > 9) 9 else songs.size
        // The Box exists so the pager's position can be observed for reportHotVideoShow, which is
        // called on each layout pass where isNearlyFull is true.
        Box(
            modifier = Modifier.onGloballyPositioned {
                if (it.isNearlyFull()) {
                    viewModel.reporter.reportHotVideoShow()
                }
            }
        ) {
            // The full list goes in with the capped size, so indices stay valid for mostPlaySongs.
            playlistPager(
                size = size,
                list = viewModel.mostPlaySongs,
                viewModel = viewModel,
                isClick = true,
                onItemClick = { index ->
                    viewModel.handleAction(
                        HomeAction.PlayAction(
                            index = index,
                            from = "mostPlay",
                            title = getLocalizedString(R.string.hot_videos),
                            songs = viewModel.mostPlaySongs
                        )
                    )
                }
            )
        }
    }
}

/**
 * 通用的视频项组件
 * 封装重复的Row + clickable逻辑，isClick 为 true 时显示播放次数
 */
@Composable
fun videoItem(
    audio: UIAudioInfo,
    index: Int,
    isClick: Boolean,
    onItemClick: (Int) -> Unit
) {
    // Tap area includes the padding, since scaleClickable comes before it; the row sends the
    // absolute index it was given.
    Row(
        modifier = Modifier
            .scaleClickable {
                onItemClick(index)
            }
            .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            RoomCover(
                data = audio.getCover(),
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(appDimens().coverCorner))
            )
            // The play count overlay, icon plus audio.info.playCount, is drawn at the cover's
            // bottom start only when isClick is true.
            if (isClick) {
                Row(
                    modifier = Modifier
                        .padding(start = 6.dp, bottom = 4.dp)
                        .align(Alignment.BottomStart),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_music_play_count),
                        contentDescription = null
                    )
                    VerticalSpacer(2.dp)
                    // Count text uses the fixed dark palette secondary colour because it sits over
                    // the cover.
                    Text(
                        text = audio.info.playCount.toString(),
                        color = AppPalette.dark.textColorSecondary,
                        fontSize = 11.sp
                    )
                }
            }
            // Video tag at the top end for video sources, as in playlistItem.
            if (audio.isVideoSource) {
                Image(
                    painter = painterResource(R.drawable.icon_video_list_tag),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd)
                )
            }
        }
        VerticalSpacer(8.dp)
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 20.dp)
        ) {
            // The name uses renderText's default colour; the artist below uses the current theme's
            // third text colour.
            renderText(
                text = audio.name,
                fontSize = 15.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
            renderText(
                text = audio.artist,
                color = appColors().textColorThird,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // Decorative trailing icon; taps reach the row.
        Image(
            painter = painterResource(id = R.drawable.icon_recommend_play_grey),
            contentDescription = null
        )
    }
}

/**
 * 通用的歌曲列表项组件
 * 封装重复的Column + clickable逻辑
 */
@Composable
fun songItem(
    audio: UIAudioInfo,
    index: Int,
    onItemClick: (Int) -> Unit
) {
    // padding comes before width, so the content is 112dp wide and each item takes 124dp with its
    // 6dp sides, all of it tappable.
    Column(
        modifier = Modifier
            .scaleClickable {
                onItemClick(index)
            }
            .padding(horizontal = 6.dp)
            .width(112.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            RoomCover(
                data = audio.getCover(),
                modifier = Modifier
                    .size(112.dp)
                    .clip(RoundedCornerShape(appDimens().coverCorner))
            )
            // The play icon is drawn over the bottom end of every cover and has no handler of its
            // own.
            Image(
                painter = painterResource(id = R.drawable.icon_recommend_play_dark),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .align(Alignment.BottomEnd)
                    .autoMirror()
            )
            if (audio.isVideoSource) {
                Image(
                    painter = painterResource(R.drawable.icon_video_list_tag),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.TopEnd)
                )
            }
        }
        // Name wraps to two lines, artist to one, both at the 112dp item width.
        VerticalSpacer(8.dp)
        Text(
            text = audio.name,
            modifier = Modifier.fillMaxWidth(),
            color = appColors().textColorPrimary,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        VerticalSpacer(4.dp)
        Text(
            text = audio.artist,
            modifier = Modifier.fillMaxWidth(),
            color = appColors().textColorThird,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 通用的网络错误状态组件
 * 封装重复的网络错误UI逻辑
 */
@Composable
fun networkErrorView() {
    // The scope survives recomposition and is cancelled when this view leaves composition.
    val scope = rememberCoroutineScope()
    val retrying = remember { mutableStateOf(false) }
    // Same owner and class as storagePermissionPage, so the retry below refreshes the page's view
    // model.
    val viewModel: RecommendViewModel = viewModel()
    // A tap sets retrying and refreshes the page; the flag is cleared on the next resume in a
    // coroutine launched from the resume callback.
    observeLifecycleEvents(onResume = {
        if (retrying.value) {
            scope.launch { retrying.value = false }
        }
    })
    // Size, padding, corners and tint match loadingPlaceholder, so switching between the two keeps
    // a 130dp block.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .height(130.dp)
            .background(Color(if (isDarkTheme()) 0x1A000000 else 0x33FFFFFF)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The colour filter is applied only in dark theme.
        Image(
            painter = painterResource(R.drawable.icon_recommend_network_error),
            contentDescription = null,
            colorFilter = if (isDarkTheme()) appColors().iconColorFilter else null
        )

        VerticalSpacer(8.dp)

        Text(
            text = stringResource(R.string.network_err),
            color = appColors().textColorPrimary,
            fontSize = 16.sp,
            fontFamily = montserratFamily
        )

        // Only the retry word is styled: primary colour, 14sp, underlined.
        val retryText = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = appColors().primaryColor,
                    fontSize = 14.sp,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(stringResource(R.string.retry))
            }
        }
        // The tap area is the styled text plus 2dp padding.
        Text(
            text = retryText,
            modifier = Modifier
                .noIndicationClickable {
                    // The flag is set before the refresh starts; the resume observer above clears
                    // it.
                    retrying.value = true
                    viewModel.onRefresh()
                }
                .padding(2.dp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * 在线推荐区域，根据加载状态显示加载中、网络错误或内容
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun recommendContent(
    viewModel: RecommendViewModel,
) {
    // With OnlineConfig disabled nothing is composed here.
    if (OnlineConfig.isEnabled()) {
        // LOADING shows the placeholder inside the standard section wrapper.
        if (viewModel.uiState.value == RecommendUiState.LOADING) {
            sectionWithContent(viewModel, content = { loadingPlaceholder() })
        } else if (viewModel.uiState.value == RecommendUiState.NETWORK_ERROR_NO_CACHE) {
            sectionWithContent(viewModel, content = { networkErrorView() })
        } else {
            // In any other state the section appears only when pendingItems has entries.
            if (viewModel.pendingItems.isNotEmpty()) {
                LaunchedEffect(Unit) {
                }
                // The page count lambda reads pendingItems.size, and each page renders bannerCard
                // for the item at its index; the 16dp start padding pairs with the card's 12dp end
                // padding.
                sectionWithContent(
                    viewModel = viewModel,
                    showPlayButton = true,
                    onTitleClick = {},
                    content = {
                        val pagerState = rememberPagerState { viewModel.pendingItems.size }
                        HorizontalPager(
                            state = pagerState,
                            contentPadding = PaddingValues(start = 16.dp)
                        ) { page ->
                            bannerCard(viewModel.pendingItems[page])
                        }
                    }
                )
            }
        }
    }
}

/**
 * 在线推荐卡片：模糊背景图、标题、缩略图和描述
 */
@Composable
fun bannerCard(item: BannerItem) {
    // Modifier order: height, end padding, clip, width, then the click, so the 12dp gap outside
    // the rounded card is not tappable; a tap calls OnlineConfig.open with the item.
    Box(
        modifier = Modifier
            .height(130.dp)
            .padding(end = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .clipToBounds()
            .scaleClickable { OnlineConfig.open(item) }
    ) {
        // loaded is remembered per card and follows each load result: true after success, back to
        // false after a failure.
        val loaded = remember { mutableStateOf(false) }
        // After a successful load the layer is black at half alpha in dark theme and fully
        // transparent in light theme; before that, or after failure, the placeholder tint is used.
        if (loaded.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(if (isDarkTheme()) Color(0x80000000) else Color(0))
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(if (isDarkTheme()) 0x1A000000 else 0x33FFFFFF))
            )
        }
        // The same image is drawn blurred across the whole card with no crossfade; its result
        // drives loaded.
        AsyncImageView(
            url = item.imageUrl,
            modifier = Modifier
                .matchParentSize()
                .overlayAlpha(0.5f),
            placeholderRes = -1,
            crossfade = false,
            transformation = BlurTransformation(),
            onResult = { success -> loaded.value = success }
        )
        // Title takes the width left of the 88 by 66dp thumbnail and wraps to three lines; a null
        // title shows as empty text.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalAlignment = Alignment.Top
        ) {
            val contentColor = Color.White
            Text(
                text = item.title ?: "",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                color = contentColor,
                fontSize = 14.sp,
                fontFamily = montserratFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            VerticalSpacer(8.dp)
            // 缩略图加载完成前显示闪烁占位
            val showShimmer = remember { mutableStateOf(true) }
            Box(
                modifier = Modifier
                    .size(88.dp, 66.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(Color(0xFF8A8A8A), RoundedCornerShape(7.dp))
            ) {
                // The thumbnail loads the same imageUrl, unblurred.
                AsyncImageView(
                    url = item.imageUrl,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(7.dp)),
                    placeholderRes = -1,
                    onResult = { showShimmer.value = false }
                )
                if (showShimmer.value) {
                    // The shimmer is white at 25%, 30% and 25% alpha, looping every 600ms and
                    // restarting from the start.
                    ShimmerBox(
                        modifier = Modifier
                            .matchParentSize()
                            .clip(RoundedCornerShape(7.dp)),
                        colors = listOf(
                            contentColor.copy(alpha = 0.25f),
                            contentColor.copy(alpha = 0.3f),
                            contentColor.copy(alpha = 0.25f)
                        ),
                        animationSpec = infiniteRepeatable(
                            animation = tween(
                                durationMillis = 600,
                                delayMillis = 0,
                                easing = FastOutLinearInEasing
                            ),
                            repeatMode = RepeatMode.Restart
                        )
                    )
                }
            }
        }
        // The description is placed over the bottom start of the card, outside the row, with the
        // same 12dp and 16dp insets; a null desc shows as empty text.
        Text(
            text = item.desc ?: "",
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 12.dp, bottom = 16.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

/**
 * Loading block: the same 130dp rounded, tinted box as networkErrorView with LoadingView centred.
 */
@Composable
fun loadingPlaceholder() {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .height(130.dp)
            .background(Color(if (isDarkTheme()) 0x1A000000 else 0x33FFFFFF)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LoadingView()
    }
}

/**
 * 歌单区域组件
 * 没有歌单歌曲时显示创建歌单卡片，否则显示用户歌单
 */
@Composable
fun playlistsSection(viewModel: RecommendViewModel) {
    // Empty playlistSongs shows the create card; any songs show the user's playlist.
    if (viewModel.playlistSongs.isEmpty()) {
        createPlaylistCard(viewModel)
    } else {
        userPlaylistSection(viewModel)
    }
}

/**
 * 推荐歌曲区域组件
 */
@Composable
fun recommendSongsSection(viewModel: RecommendViewModel) {
    // Section is skipped when recommendSongs is empty.
    if (viewModel.recommendSongs.isNotEmpty()) {
        // The title resource is a plain integer id, also used for the play title; no arrow is
        // shown and the pill plays all songs from the start.
        sectionTitle(
            titleRes = 2131952721,
            topPadding = 0.dp,
            bottomPadding = 20.dp,
            onTitleClick = {
                viewModel.handleAction(
                    HomeAction.PlayAction(
                        from = "recommend",
                        title = getLocalizedString(2131952721),
                        songs = viewModel.recommendSongs
                    )
                )
            }
        )
        // Every recommended song is listed in the LazyRow, with no cap.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            // The item index is the play position in recommendSongs.
            itemsIndexed(viewModel.recommendSongs) { index, audio ->
                songItem(
                    audio = audio,
                    index = index,
                    onItemClick = { position ->
                        viewModel.handleAction(
                            HomeAction.PlayAction(
                                index = position,
                                from = "recommend",
                                title = getLocalizedString(2131952721),
                                songs = viewModel.recommendSongs
                            )
                        )
                    }
                )
            }
        }
    }
}
