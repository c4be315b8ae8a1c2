/*
 * Renders the listening-records screen: a header with the user's avatar, name and total listening
 * time, a tabbed pager where each page shows statistics for one time range, and a share flow that
 * turns the current page into an image. Each pager page keeps its result in local state. It
 * reloads when it becomes the current page or when ActivityTracker's flow emits a new value.
 * Loading goes through loadPageRecords, which takes the page's start time from the view model and
 * runs the loader on the IO dispatcher. Sharing is driven by three states in ListeningRecordsPage:
 * showShareListUi mounts an Android ScrollView that hosts a ComposeView, a delayed effect draws it
 * into tempShareBitmap, and isShareActive shows a mask. Back presses undo these steps in order
 * before leaving the page.
 */
package app.ui.mine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel

import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import account.AccountManager
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.showToast
import app.compose.NavigationHelper
import app.compose.formatDateTime
import common.formatMonthDay
import app.intent2.toMusicPlayInfo
import app.music.MusicController
import app.share.ShareAppInfo
import app.share.ShareAppItem
import tabs.SearchTabs
import app.theme.AppTypography
import app.theme.currentTextStyle as themeColors
import widget.ComposeHorizontalSpacer
import app.compose.LoadingView
import app.compose.RoomCover
import widget.ShareMaskLayer
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.compose.getLocalizedString
import app.compose.getDisplayArtist
import app.compose.getDisplayTitle
import app.compose.logInfoIfEnabled
import app.compose.pxToDp
import app.compose.rippleClickable

/**
 * One pager page of statistics. page is used as an index into viewModel.totalPages() through
 * loadPageRecords. When isCurrentRecordPage is true the column gets no scroll of its own, because
 * inside the share snapshot the outer ScrollView scrolls it. topPadding is added as trailing space
 * after all content, not before it.
 */
@Composable
fun ListenRecordDataItemUi(
    viewModel: ListeningRecordsViewModel,
    page: Int,
    pagerState: PagerState,
    topPadding: Int = 0,
    isCurrentRecordPage: Boolean = false
) {
    // Only the current-page effect below clears this flag. A page that has never been current
    // keeps the spinner, even though the pager keeps it composed off-screen.
    val showLoading = remember { mutableStateOf(true) }
    val resultData = remember {
        // Shape is ((total listening milliseconds, play count), (artist names, audio list)). It
        // stays zero and empty until the first load replaces it.
        mutableStateOf((0L to 0) to (emptyList<String>() to emptyList<AudioInfo>()))
    }
    val coroutineScope = rememberCoroutineScope()
    // Seeded with the tracker's current value, so an emission equal to it is ignored and only a
    // changed value causes a reload.
    val updateTicker = remember {
        mutableStateOf(ActivityTracker.getTracker())
    }
    // 记录数据统计
    LaunchedEffect(Unit) {
        // Reloads this page on every new tracker value, whether or not the page is current. It
        // never touches showLoading.
        ActivityTracker.trackerFlow().collect {
            if (it != updateTicker.value) {
                updateTicker.value = it
                loadPageRecords(viewModel, page, resultData)
            }
        }
    }
    // Restarts whenever the NavigationHelper check result or the current page changes. It loads
    // only if this page is the one shown, and hides the spinner only after that load returns.
    LaunchedEffect(NavigationHelper.isEmptyWithLog(), pagerState.currentPage) {
        if (pagerState.currentPage == page) {
            loadPageRecords(viewModel, page, resultData)
            showLoading.value = false
        }
    }
    // Logs the tab analytics event each time the pager settles on this page, with the page index
    // as its value.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage == page) {
            AnalyticsEvents.logEvent("tab_check", page.toString())
        }
    }

    // UI
    Column(
        modifier = (if (isCurrentRecordPage) Modifier else Modifier.verticalScroll(rememberScrollState()))
            .fillMaxSize()
    ) {
        if (showLoading.value) {
            LoadingView(modifier = Modifier.padding(top = 60.dp), color = Color(0xFFFF2A74))
        } else {
            // Example: totalTime 5,400,000 ms gives toHours = 1 and toMinutes = 90, and 90 % 60 =
            // 30, so the string resource is formatted with 1 and 30.
            val totalTime = resultData.value.first.first
            val playCount = resultData.value.first.second
            // 收听时间
            val timeText = getLocalizedString(
                2131953178,
                TimeUnit.MILLISECONDS.toHours(totalTime),
                TimeUnit.MILLISECONDS.toMinutes(totalTime) % 60
            )
            // Each card gets a title string resource id, the already formatted value and a
            // background drawable. The background also picks the card height inside statCardUi.
            statCardUi(2131952193, timeText, R.drawable.icon_listening_records_play_time_bg)
            VerticalSpacer(12.dp)
            // 歌曲数量
            statCardUi(2131952418, playCount.toString(), R.drawable.icon_listening_records_music_played_bg)
            // Only the first artist name is shown. The whole card and its spacer are left out when
            // the list is empty.
            val artistList = resultData.value.second.first
            val audioList = resultData.value.second.second
            // 收听的歌手
            val artistName = artistList.getOrNull(0)
            if (artistName != null) {
                VerticalSpacer(12.dp)
                // The click logs an event and then calls ListenRecordLoad with the shown name. It
                // runs in this composition's coroutine scope, so it is cancelled if the page
                // leaves composition.
                statCardUi(2131952343, artistName, R.drawable.icon_listening_records_most_artist_bg, onClick = {
                    AnalyticsEvents.logEvent("click_singer")
                    coroutineScope.launch {
                        ListenRecordLoad(viewModel, artistName)
                    }
                })
            }
            // 听的最多的音乐
            if (audioList.isNotEmpty()) {
                VerticalSpacer(12.dp)
                // The ranking card appears only when at least one audio was returned.
                audioRankingUi(audioList)
            }
        }
        // Trailing space. ListeningRecordsPage passes the bottom tip's height here, so the last
        // card can scroll clear of the overlaid tip text.
        VerticalSpacer(topPadding.dp)
    }
}

/**
 * Puts the tab row above a pager. Both share pagerState, so selecting a tab and swiping stay in
 * step. The pager takes the column's remaining height through weight. beyondViewportPageCount is
 * titleResIds.size - 1, which keeps every page composed, so each page's collectors and effects
 * stay active. Pages are keyed by their index.
 */
@Composable
fun ColumnScope.listenRecordPager(
    viewModel: ListeningRecordsViewModel,
    topPadding: Int,
    pagerState: PagerState,
) {
    Row {
        // Tab labels come from the same titleResIds list that sets the page count in
        // rememberPagerState.
        SearchTabs(pagerState, viewModel.titleResIds, false)
    }
    VerticalSpacer(6.dp)
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .weight(1f)
            .fillMaxSize()
            .padding(vertical = 6.dp),
        beyondViewportPageCount = viewModel.titleResIds.size - 1,
        verticalAlignment = Alignment.Top,
        key = { it },
    ) { page ->
        ListenRecordDataItemUi(viewModel, page, pagerState, topPadding)
    }
}

/**
 * Card listing the given audios in list order, each with a 1-based rank. Tapping any row plays the
 * whole list starting at the tapped entry, with the card's title string used as the playFrom
 * label.
 */
@Composable
fun audioRankingUi(list: List<AudioInfo>) {
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .padding(bottom = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .border(
                1.dp,
                Brush.verticalGradient(0f to Color(0xCC5E428C), 1f to Color(0x753A2F50)),
                RoundedCornerShape(12.dp)
            )
            .background(Brush.verticalGradient(0f to Color(0x299774FF), 1f to Color(0x1AFFFFFF)))
            .padding(top = 16.dp, bottom = 10.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(2131952187),
                modifier = Modifier.padding(horizontal = 12.dp),
                color = Color(0x66FFFFFF),
                fontSize = 14.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
            )
            VerticalSpacer(10.dp)
            // index is used twice: for the rank shown in the row and as the start position in
            // playList.
            list.forEachIndexed { index, audio ->
                audioRankItemUi(index, audio) {
                    // 点击播放
                    AnalyticsEvents.logEvent("click_ranking")
                    // The whole list is converted again on every tap, so playback always gets
                    // every ranked entry, not just the tapped one.
                    val audioList = list.map { audioInfo -> audioInfo.toMusicPlayInfo() }
                    MusicController.playList(audioList, index, true, playFrom = getLocalizedString(2131952187))
                }
            }
        }
    }
}

/**
 * One ranking row. The number shown is index + 1, so index 0 is shown as "1". It sits in a
 * right-aligned 32 dp column, so one- and two-digit ranks line up.
 */
@Composable
fun audioRankItemUi(index: Int, audio: AudioInfo, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .rippleClickable(onClick = { onClick() })
            .padding(vertical = 6.dp)
            .padding(end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = (index + 1).toString(),
            modifier = Modifier
                .width(32.dp)
                .padding(end = 12.dp),
            color = Color(0x99FFFFFF),
            fontSize = 14.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.End,
        )
        AudioCover(
            modifier = Modifier
                .size(46.dp)
                .clip(RoundedCornerShape(3.dp)),
            audioInfo = audio,
            isRound = false,
        )
        VerticalSpacer(8.dp)
        // weight(1f) gives the text column all width left after the number, cover and play icon,
        // so long titles and artists are cut with an ellipsis rather than pushing the icon out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = audio.getDisplayTitle(),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = app.theme.AppTypography.montserratFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            VerticalSpacer(8.dp)
            Text(
                text = audio.getDisplayArtist(),
                color = Color(0x66FFFFFF),
                fontSize = 10.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        VerticalSpacer(8.dp)
        Image(
            painter = painterResource(id = R.drawable.icon_recommend_play_grey),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }
}

/**
 * Top-level screen. The view model comes from viewModel(), so it is scoped to the hosting owner
 * and shared by the header, pager and share snapshot. Total time is fetched on every resume, and
 * again whenever the NavigationHelper check turns false.
 */
@Composable
fun ListeningRecordsPage() {
    val listeningRecordsViewModel = viewModel<ListeningRecordsViewModel>()
    OnLifecycleEvent(onResume = {
        listeningRecordsViewModel.fetchTotalTime()
    })
    LaunchedEffect(NavigationHelper.isEmptyWithLog()) {
        if (!NavigationHelper.isEmptyWithLog()) {
            listeningRecordsViewModel.fetchTotalTime()
        }
    }
    LaunchedEffect(Unit) {
        AnalyticsEvents.logPageEvent("listen_record")
    }
    // 底部提示高度用作页面底部留白
    val tipHeight = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    // The page count is taken from titleResIds, the same list the tab row uses.
    val pagerState = rememberPagerState { listeningRecordsViewModel.titleResIds.size }
    // True while the off-screen share layout is mounted and waiting to be drawn into a bitmap.
    val showShareListUi = remember { mutableStateOf(false) }
    // Holds the rendered share image. Every path that clears it also calls recycle() first.
    val tempShareBitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Drives the ShareMaskLayer overlay. It is set together with showShareListUi and set again
    // while an app is chosen.
    val isShareActive = remember { mutableStateOf(false) }

    // Back first cancels a pending render, then closes the preview (recycling its bitmap), and
    // only then leaves the page.
    BackHandler {
        if (showShareListUi.value) {
            showShareListUi.value = false
            setStateValue(isShareActive, false)
        } else if (getBitmap(tempShareBitmap) != null) {
            tempShareBitmap.value?.recycle()
            tempShareBitmap.value = null
        } else {
            NavigationHelper.backPress()
        }
    }

    // The share layout exists only while this flag is true. Its views and size states are
    // remembered inside this branch, so they are created anew for each share.
    if (showShareListUi.value) {
        val context = LocalContext.current
        val shareViewHeight = remember { mutableIntStateOf(0) }
        val shareViewWidth = remember { mutableIntStateOf(0) }
        // 加载分享布局
        val shareView = remember {
            // The ComposeView renders ListenRecordPageContent for the pager's current page.
            // Through onGloballyPositioned it writes its laid-out pixel size into the two int
            // states that later size the bitmap.
            ComposeView(context).apply {
                setContent {
                    ListenRecordPageContent(listeningRecordsViewModel, pagerState) {
                        shareViewHeight.intValue = it.size.height
                        shareViewWidth.intValue = it.size.width
                    }
                }
            }
        }
        val linearLayout = remember {
            LinearLayout(context).apply { addView(shareView) }
        }
        // A ScrollView measures its child without a height limit, so the content can lay out at
        // its full height even when that is taller than the screen.
        val scrollView = remember {
            ScrollView(context).apply { addView(linearLayout) }
        }
        AndroidView(
            factory = { scrollView },
            modifier = Modifier.fillMaxSize()
        )
        // 延迟后将分享布局绘制成图片
        LaunchedEffect(Unit) {
            // The 1500 ms wait gives the ComposeView time to compose and lay out and to report a
            // non-zero size before it is drawn.
            delay(1500L)
            runCatching {
                // These writes come before the drawing, so share mode ends whether or not the
                // bitmap is made.
                showShareListUi.value = false
                setStateValue(isShareActive, false)
                // If either reported size is still 0, createBitmap throws and the failure branch
                // runs. At ARGB_8888 each pixel takes 4 bytes, so a 1080 × 3000 px layout needs
                // about 12.96 MB.
                val bitmap = Bitmap.createBitmap(
                    shareViewWidth.intValue,
                    shareViewHeight.intValue,
                    Bitmap.Config.ARGB_8888
                )
                // The ScrollView held by this effect is drawn onto a canvas backed by the new
                // bitmap. Only then is the bitmap published, which opens the preview overlay.
                scrollView.draw(Canvas(bitmap))
                tempShareBitmap.value = bitmap
            }.onFailure {
                // Any failure is logged under the listening_record tag, and the user sees a
                // localized toast.
                logInfoIfEnabled(it.message.toString(), "listening_record")
                showToast(getLocalizedString(2131952819), true)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF000000))
    ) {
        // 背景
        Image(
            painter = painterResource(id = R.drawable.icon_listening_records_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )

        Column(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxSize(),
        ) {
            // The share icon starts the flow: it mounts the off-screen layout and turns on the
            // mask at the same time.
            topBarUi(icon = R.drawable.icon_share, onClickIcon = {
                // 分享
                AnalyticsEvents.logEvent("share_click")
                showShareListUi.value = true
                setStateValue(isShareActive, true)
            })
            VerticalSpacer(18.dp)
            userInfoHeaderUi(listeningRecordsViewModel)
            VerticalSpacer(35.dp)
            // tipHeight is given to every page as its trailing space.
            listenRecordPager(listeningRecordsViewModel, tipHeight.intValue, pagerState)
        }

        Text(
            text = stringResource(2131952022),
            modifier = Modifier
                .background(ListenRecordColors.backgroundColor)
                .padding(horizontal = 20.dp)
                .padding(top = 6.dp, bottom = 20.dp)
                .fillMaxWidth()
                .onSizeChanged {
                    // The tip's pixel height is converted to dp with 26 added. For example, a 54
                    // dp tip gives 80 dp of trailing space at the end of each page.
                    tipHeight.intValue = pxToDp(it.height).toInt() + 26
                }
                .align(Alignment.BottomStart),
            color = Color(0x99FFFFFF),
            fontSize = 12.sp,
            fontFamily = app.theme.AppTypography.montserratFamily,
            textAlign = TextAlign.Center,
        )

        // Tapping the mask cancels share mode but leaves any existing bitmap alone.
        if (isShareActive.value) {
            ShareMaskLayer(onClick = {
                showShareListUi.value = false
                setStateValue(isShareActive, false)
            })
        }

        // The preview overlay is shown whenever a bitmap exists. The effect inside runs each time
        // the overlay enters composition, so each new snapshot logs share_page once.
        if (tempShareBitmap.value != null) {
            LaunchedEffect(Unit) {
                AnalyticsEvents.logEvent("share_page")
            }
            // Tapping the dim area outside the image closes the preview and recycles the bitmap,
            // the same as the close button.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xCC000000))
                    .noIndicationClickable(onClick = {
                        getBitmap(tempShareBitmap)?.recycle()
                        tempShareBitmap.value = null
                    })
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 20.dp)
                        .padding(top = 59.dp, bottom = 135.dp)
                ) {
                    // The column scrolls so a snapshot taller than the padded area can still be
                    // viewed in full.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .verticalScroll(rememberScrollState())
                            .clip(RoundedCornerShape(12.dp))
                    ) {
                        // The !! relies on the null check that guards this whole overlay.
                        Image(
                            bitmap = tempShareBitmap.value!!.asImageBitmap(),
                            contentDescription = null,
                        )
                    }
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .rippleClickable(radius = 15.dp, onClick = {
                                getBitmap(tempShareBitmap)?.recycle()
                                tempShareBitmap.value = null
                            })
                            .align(Alignment.TopEnd)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_dialog_close),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                                .align(Alignment.Center),
                        )
                    }
                }
                // Choosing an app turns the mask back on and hands the bitmap and mask states to
                // shareRecordImage in the page's coroutine scope.
                shareAppList { appInfo ->
                    setStateValue(isShareActive, true)
                    coroutineScope.launch {
                        shareRecordImage(appInfo, tempShareBitmap, isShareActive)
                    }
                }
            }
        }
    }
}

/**
 * Avatar and name come from AccountManager's state flows while logged in. When logged out it shows
 * an empty avatar source with the default avatar placeholder, and the listener string as the name.
 * It appears both on the page and in the share snapshot, so both show the same totalTimeText.
 */
@Composable
fun userInfoHeaderUi(listeningRecordsViewModel: ListeningRecordsViewModel) {
    val isLogin by AccountManager.loggedInState.collectAsState()
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .rippleClickable(onClick = {})
                .border(1.dp, themeColors().borderColor, CircleShape)
                .clipToBounds()
        ) {
            // The avatar box clips to a circle and draws a 1 dp themed border around the 64 dp
            // cover.
            RoomCover(
                if (isLogin) AccountManager.userAvatarState.collectAsState().value else "",
                modifier = Modifier.size(64.dp),
                placeholderResId = R.drawable.icon_default_avatar
            )
        }
        VerticalSpacer(8.dp)
        Column {
            Text(
                text = if (isLogin) AccountManager.userNameState.collectAsState().value else
                    getLocalizedString(R.string.listener),
                modifier = Modifier.rippleClickable(onClick = {}),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = app.theme.AppTypography.montserratFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            VerticalSpacer(5.dp)
            // Read straight from the view model's state, so it updates after each fetchTotalTime
            // call.
            Text(
                text = listeningRecordsViewModel.totalTimeText.value,
                color = Color(0x99FFFFFF),
                fontSize = 14.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
            )
        }
    }
}

/**
 * 通用卡片布局组件
 *
 * @param title        卡片标题资源 ID
 * @param value        卡片主数值
 * @param bgColorResId 背景图片资源 ID
 * @param onClick      点击事件回调
 */
@Composable
fun statCardUi(
    title: Int,
    value: String,
    bgColorResId: Int,
    onClick: (() -> Unit)? = null,
) {
    // The ripple and click are enabled only when a handler is given. Height is 85 dp when the
    // background is the most-artist drawable, and 81 dp for every other card.
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .rippleClickable(enabled = onClick != null, onClick = { onClick?.invoke() })
            .clip(RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .height(if (bgColorResId == R.drawable.icon_listening_records_most_artist_bg) 85.dp else 81.dp)
            .clipToBounds()
    ) {
        // FillBounds stretches the background to the card's exact size, ignoring its aspect ratio.
        Image(
            painter = painterResource(id = bgColorResId),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds,
        )
        // 左侧文字区域
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(title),
                color = Color(0x66FFFFFF),
                fontSize = 14.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
            )
            VerticalSpacer(12.dp)
            // The value is limited to one ellipsized line and painted with a horizontal pink
            // gradient brush instead of a flat colour.
            Text(
                text = value,
                fontSize = 18.sp,
                fontFamily = app.theme.AppTypography.montserratFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    brush = Brush.horizontalGradient(0f to Color(0xFFFF6CF9), 1f to Color(0xFFFFB0D5))
                ),
            )
        }
    }
}

/**
 * Fixed 56 dp bar. The back arrow calls NavigationHelper.backPress directly. An action icon is
 * drawn only when icon is not the default -1, and tapping it calls onClickIcon.
 */
@Composable
fun topBarUi(title: Int = R.string.listen_records_title, icon: Int = -1, onClickIcon: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        VerticalSpacer(13.dp)
        Image(
            painter = painterResource(id = R.drawable.icon_back),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp, 30.dp)
                .adjustForLayoutDirection()
                .rippleClickable(radius = 15.dp, onClick = {
                    NavigationHelper.backPress()
                }),
            contentScale = ContentScale.Inside,
        )
        Text(
            text = stringResource(title),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = app.theme.AppTypography.montserratFamily,
        )
        ComposeHorizontalSpacer()
        if (icon != -1) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(48.dp)
                    .rippleClickable(radius = 24.dp, onClick = { onClickIcon() }),
                contentScale = ContentScale.Inside,
            )
        }
    }
}

/**
 * Suspends. It reads the page's start time, fetches the records, then runs
 * ListenRecordDataItemLoader on Dispatchers.IO. The result replaces resultData back on the
 * caller's context. page must be a valid index into totalPages(), or the lookup throws before any
 * loading starts.
 */
suspend fun loadPageRecords(
    viewModel: ListeningRecordsViewModel,
    page: Int,
    resultData: MutableState<Pair<Pair<Long, Int>, Pair<List<String>, List<AudioInfo>>>>,
) {
    val pointTime = viewModel.totalPages()[page]
    // The fetchRecords result is passed to the loader together with the start time and the view
    // model.
    val artistList = viewModel.fetchRecords()
    // Logs the page and its formatted start time under the listening_record tag.
    logInfoIfEnabled("page:${page} pointTime:${formatDateTime(pointTime)}", "listening_record")
    resultData.value = withContext(Dispatchers.IO) {
        ListenRecordDataItemLoader(pointTime, artistList, viewModel)
    }
}

/**
 * Writes the given flag into the state; the callers use it for isShareActive.
 */
fun setStateValue(state: MutableState<Boolean>, isShareActive: Boolean) {
    state.value = isShareActive
}

/**
 * Reads the current bitmap without changing or recycling it.
 */
fun getBitmap(
    tempShareBitmap: MutableState<Bitmap?>,
): Bitmap? {
    return tempShareBitmap.value
}

/**
 * Layout drawn into the share image. It reads the pager's current page once and shows a logo row,
 * a divider, the user header, a date-range title and that page's statistics. onPositioned is
 * attached to the inner column, so the reported size is the content's size, not the full-screen
 * box.
 */
@Composable
fun ListenRecordPageContent(
    vm: ListeningRecordsViewModel,
    pagerState: PagerState,
    onPositioned: (LayoutCoordinates) -> Unit
) {
    val pageIndex = pagerState.currentPage
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ListenRecordColors.backgroundColor)
            .clip(RoundedCornerShape(12.dp)),
    ) {
        // 背景
        Image(
            painter = painterResource(id = R.drawable.icon_listening_records_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Column(
            modifier = Modifier.onGloballyPositioned(onPositioned),
        ) {
            VerticalSpacer(20.dp)
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_login_page_app_logo),
                    contentDescription = null,
                    modifier = Modifier.size(42.dp),
                )
                VerticalSpacer(6.dp)
                Image(
                    painter = painterResource(R.drawable.icon_muso),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp, 17.dp),
                )
            }
            Divider(
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    .padding(top = 20.dp, bottom = 23.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(ListenRecordColors.dividerColor)
            )
            // 用户信息，头像、名称、总时间
            userInfoHeaderUi(vm)

            VerticalSpacer(25.dp)
            // remember has no key, so the date range is computed once for this composition. In the
            // share flow a new ComposeView is made for each share, so it reflects the page that
            // was current at that time.
            val monthDay = remember {
                val startDate = vm.totalPages()[pageIndex]
                // The end date is chosen by page index. 0 is today with hour, minute and second
                // set to 0. 1 sets the weekday to its maximum, 7, which is Saturday of the current
                // week. 2 is the last day of this month, for example the 30th in a 30-day month. 3
                // is the last day of this year. Only four entries exist, so pageIndex must be 0 to
                // 3.
                val endDates = listOf(
                    Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)   // 时
                        set(Calendar.MINUTE, 0)        // 分
                        set(Calendar.SECOND, 0)        // 秒
                        add(Calendar.DATE, 0)
                    }.timeInMillis,
                    Calendar.getInstance().apply {
                        set(Calendar.DAY_OF_WEEK, getActualMaximum(Calendar.DAY_OF_WEEK))
                    }.timeInMillis,
                    Calendar.getInstance().apply {
                        set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
                    }.timeInMillis,
                    Calendar.getInstance().apply {
                        set(Calendar.DAY_OF_YEAR, getActualMaximum(Calendar.DAY_OF_YEAR))
                    }.timeInMillis,
                )

                // The start comes from the view model's page start times and the end from the list
                // above, for the same index.
                startDate to endDates[pageIndex]
            }
            // Shown as "start-end" followed by the records title, with both dates formatted as
            // month and day.
            Text(
                text = "${formatMonthDay(monthDay.first)}-${formatMonthDay(monthDay.second)} ${stringResource(R.string.listen_records_title)}",
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    .padding(bottom = 15.dp),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = app.theme.AppTypography.montserratFamily,
            )
            // The page index passed is the current page, so that page's load effect starts at
            // once. The spinner is replaced only after that load finishes, and no trailing space
            // is added.
            ListenRecordDataItemUi(vm, pageIndex, pagerState, isCurrentRecordPage = true)
        }
    }
}

/**
 * Bottom panel, 120 dp high, listing share targets. The list is loaded once on the IO dispatcher
 * from ShareAppList(shareType). A spinner shows while the list is empty, so an empty result leaves
 * the spinner in place. isDark switches between a dark and a transparent background.
 */
@Composable
fun BoxScope.shareAppList(
    shareType: Int = 2,
    isDark: Boolean = true,
    onItemClick: (ShareAppInfo) -> Unit,
) {
    val shareAppList = remember { mutableStateListOf<ShareAppInfo>() }
    LaunchedEffect(Unit) {
        val shareListinfo = withContext(Dispatchers.IO) {
            ShareAppList(shareType)
        }
        // Clearing before adding ensures the list holds only the latest result.
        shareAppList.apply {
            clear()
            addAll(shareListinfo)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .background(
                if (isDark) Color(0xFF1F1F1F) else Color(0x00FFFFFF),
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .align(Alignment.BottomStart)
    ) {
        if (shareAppList.isEmpty()) {
            LoadingView(color = Color.Gray)
        } else {
            // Each entry is rendered by ShareAppItem with the caller's onItemClick.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = 16.dp),
            ) {
                items(shareAppList) { appInfo ->
                    ShareAppItem(appInfo, onItemClick)
                }
            }
        }
    }
}
