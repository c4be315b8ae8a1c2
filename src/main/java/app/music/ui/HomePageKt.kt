/*
 * Builds the music home screen in Compose. A collapsing toolbar holds a top bar and an optional
 * banner, and below it sit a scrollable tab row and a horizontal pager with one page per tab.
 * MusicHomePage builds the tab list once, as string resource ids, and shares that same list with
 * the pager's page count, the tab row, the route effect and the tracking effect. Navigation
 * requests arrive through HomePagerRouter.pendingRoute: an effect maps the route to a tab, clears
 * it, and scrolls the pager if needed. When scrolling stops, another effect writes the shown tab
 * back to HomePagerRouter.currentTab, while PermissionGate swaps each page for a permission layout
 * while storage access is missing.
 */
package app.music.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AnalyticsEvents
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.raldanor.musicplayer.R
import app.home.HomeViewModel
import billing.VipConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import app.musicplay.RedDot
import app.compose.RouteMode
import app.compose.NavigationHelper
import app.compose.VerticalSpacer
import app.compose.noIndicationClickable
import app.compose.rippleClickable as rippleClick
import app.dallezo.AppPrefs
import app.game.compose.GamePage
import app.intent2.AlbumPage
import app.intent2.AllSongPage as AllSongsPage
import app.intent2.ArtistPage
import app.intent2.RecommendPage as DiscoverPage
import app.intent2.FolderPage
import app.intent2.HomePage
import app.intent2.HomePagerRouter
import app.intent2.MinePage
import app.intent2.MusicHomePage as MusicPage
import app.intent2.PlaylistPage
import app.intent2.RoomPage
import app.intent2.VideoPage
import app.preset.tabRowContent

/**
 * Top bar of the music home page: logo, VIP tag, game, search and me entrances.
 */
@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel,
    showGame: Boolean = true,
) {
    // Seeded once from AppPrefs when first composed. MeButtonClick clears both this state and the
    // stored preference, so the dot hides at once without AppPrefs being read again.
    val showMeRedDot = remember { mutableStateOf(AppPrefs.showMeRedDot) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Keeps the logo and the VIP tag together at the left edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(appThemeResources().logo),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp, end = 12.dp),
                contentScale = ContentScale.FillBounds
            )
            // Passing true lets the tag show for non-subscribers, but it still appears only when
            // VipConfig reports VIP support.
            HomeScaffold(true)
        }
        // Takes the remaining width, pushing the game, search and me icons to the right edge.
        FillSpacer()
        if (showGame) {
            Image(
                painterResource(R.drawable.icon_game),
                null,
                Modifier
                    .size(48.dp)
                    .rippleClick(24.dp, onClick = PlayerOpenAction),
                contentScale = ContentScale.Inside
            )
        }
        // Reports its on-screen bounds to the view model under index 1 on every layout pass; the
        // me button reports under index 2.
        Image(
            painterResource(R.drawable.icon_search),
            null,
            Modifier
                .size(48.dp)
                .rippleClick(24.dp, onClick = HomeRouteAction)
                .onGloballyPositioned { homeViewModel.updateAnchorBounds(1, screenBounds(it)) },
            contentScale = ContentScale.Inside
        )
        Box(
            modifier = Modifier.size(48.dp)
        ) {
            // The remember keeps one handler instance across recompositions, bound to the same
            // showMeRedDot state that the dot below reads.
            Image(
                painterResource(R.drawable.icon_top_bar_me_entrance),
                null,
                Modifier
                    .size(48.dp)
                    .rippleClick(24.dp, onClick = remember { MeButtonClick(showMeRedDot) })
                    .onGloballyPositioned { homeViewModel.updateAnchorBounds(2, screenBounds(it)) },
                contentScale = ContentScale.Inside
            )
            if (showMeRedDot.value) {
                RedDot(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 10.dp)
                )
            }
        }
        VerticalSpacer(4)
    }
}

/**
 * Music home page: collapsing top bar with banner, tab row and tab pager.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalPermissionsApi::class)
@Composable
fun ColumnScope.MusicHomePage(
    homeViewModel: HomeViewModel,
    storagePermissionState: PermissionState,
    showPermissionDialog: () -> Boolean,
) {
    val musicHomeViewModel: MusicHomeViewModel = viewModel()
    // Built once per entry into composition, so later changes to showListeningRoom or showExtraTab
    // apply only after the page re-enters composition. Example with both on: after the for-you tab
    // goes to index 0, playlists sits at index 2, so the room is inserted there, giving eight
    // tabs: for-you, songs, room, playlists, videos, folders, album, artist.
    val tabs = remember {
        val showListeningRoom = homeViewModel.showListeningRoom()
        val anchorTab = R.string.lib_playlists
        val tabList = mutableStateListOf(R.string.media_songs, anchorTab, R.string.lib_videos, R.string.lib_folders, R.string.lib_album, R.string.lib_artist)
        if (musicHomeViewModel.homeConfig.value.showExtraTab.value) {
            tabList.add(0, R.string.lib_for_you)
        }
        // The listening room tab goes right before the anchor tab.
        if (showListeningRoom) {
            tabList.add(tabList.indexOf(anchorTab), R.string.lib_listening_room)
        }
        tabList
    }
    // Logs on every recomposition of this page, under the tag switchToRoom.
    logD(
        "openSwitchToRoomTab" + homeViewModel.openSwitchToRoomTab.value + " showListeningRoom:" +
            homeViewModel.showListeningRoom(),
        "switchToRoom"
    )
    // indexOf returns -1 when the value is not in the list, and that case falls back to the first
    // page.
    var initialPage = tabs.indexOf(MusicHomeViewModel.TAB_ALL_SONGS)
    if (initialPage < 0) {
        initialPage = 0
    }
    // The initial page only applies when the state is first created. The count lambda is
    // remembered, so the pager keeps reading the live size of this same list.
    val pagerState = rememberPagerState(initialPage, pageCount = remember { TabCountProvider(tabs) })
    val scope = rememberCoroutineScope()
    // Keyed on the pending route, so the effect restarts whenever a new route is posted. It also
    // restarts after the effect itself clears the route, and that run sees an empty string and
    // does nothing.
    LaunchedEffect(HomePagerRouter.pendingRoute.value, block = PendingTabEffect(pagerState, scope, tabs))
    // Keyed on the scroll flag, so it runs on first composition and again each time a scroll
    // starts or stops. The remember keeps one tracker per pager and permission state.
    LaunchedEffect(
        pagerState.isScrollInProgress,
        block = remember(pagerState, storagePermissionState) {
            TabTrackingEffect(pagerState, tabs, storagePermissionState)
        }
    )
    // Tabs whose pages skip the all-songs permission layout; each page's membership is passed to
    // PermissionGate as showContent.
    val pagerList = remember {
        listOf(
            MusicHomeViewModel.TAB_DISCOVER,
            MusicHomeViewModel.TAB_ROOM,
        )
    }
    val toolbarState = rememberCollapsingToolbarScaffoldState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
    ) {
        CollapsingToolbarScaffold(
            modifier = Modifier
                .statusBarsPadding()
                .clipToBounds()
                .fillMaxSize(),
            state = toolbarState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            toolbarScrollable = true,
            toolbar = {
                Box {
                    HomeScreen(homeViewModel, homeViewModel.showGame.value)
                    // The banner is added only while storage permission is granted. It positions
                    // itself below the 56dp top bar inside this shared Box.
                    if (storagePermissionState.status.isGranted) {
                        HomeBanner(musicHomeViewModel)
                    }
                }
            }
        ) {
            Column {
                HomeTabRow(homeViewModel, Modifier, pagerState, tabs)
                // beyondViewportPageCount of tabs.size - 1 keeps every other page composed: with
                // eight tabs, seven off-screen pages stay alive and keep their state. Pages are
                // keyed by index.
                HorizontalPager(
                    state = pagerState,
                    beyondViewportPageCount = tabs.size - 1,
                    flingBehavior = PagerDefaults.flingBehavior(
                        pagerState,
                        snapAnimationSpec = spring(stiffness = 1500f, visibilityThreshold = 1f)
                    ),
                    key = { it },
                ) { page ->
                    val tab = tabs[page]
                    // showPermissionDialog is called again each time a page recomposes, so each
                    // page picks up its current answer.
                    PermissionGate(
                        permissionState = storagePermissionState,
                        showPermission = showPermissionDialog(),
                        showContent = tab in pagerList,
                    ) {
                        // Gets the same pager state, coroutine scope and tab list as the tab row,
                        // so index lookups agree.
                        HomeTabPage(tab, homeViewModel, pagerState, scope, tabs, storagePermissionState)
                    }
                }
            }
        }
    }
}

/**
 * Gate that shows the permission request, the all-songs permission layout or the content.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionGate(
    permissionState: PermissionState,
    showPermission: Boolean = false,
    showContent: Boolean = false,
    content: @Composable () -> Unit,
) {
    Box {
        // Three outcomes in priority order. When showPermission is true, the request view replaces
        // every page, even exempt ones. Otherwise, non-exempt pages show the all-songs layout
        // until permission is granted, and all other cases show the content.
        if (showPermission) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Keyed on permissionState, so a new action is made only when a different state
                // object arrives.
                PermissionRequestView(onClick = remember(permissionState) { PermissionGrantAction(permissionState) })
            }
        } else if (!showContent && !permissionState.status.isGranted) {
            AllSongPermissionView(onClick = remember(permissionState) { AllSongSetAction(permissionState) })
        } else {
            content()
        }
    }
}

/**
 * VIP tag for the home page.
 */
@Composable
fun HomeScaffold(
    showTag: Boolean,
) {
    // collectAsState starts with false, so the first composition takes the non-subscriber path
    // until the VIP flow emits.
    val isSubscribed by VipManager.vipFlow().collectAsState(false)
    if (isSubscribed) {
        Image(
            painter = painterResource(id = R.drawable.icon_vip_tag),
            contentDescription = null,
            modifier = Modifier.size(87.dp, 20.dp),
            contentScale = ContentScale.FillBounds
        )
    } else if (showTag) {
        // Both values are read once per entry into composition; changes while the tag is on screen
        // are not picked up.
        val supportVip = remember { VipConfig().supportVip.value }
        val isVipActivityMonth = remember { VipManager.hasFreeTrial() }
        if (supportVip) {
            Box(
                modifier = Modifier
                    .size(87.dp, 20.dp)
                    .noIndicationClickable(onClick = VipEntryClick)
            ) {
                // Shows the free-trial tag when VipManager reports a free trial, otherwise the
                // normal tag.
                Image(
                    painter = painterResource(
                        id = if (isVipActivityMonth) R.drawable.icon_vip_free_trail_tag else R.drawable.icon_vip_normal_tag
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // Decided once; the sweep plays only while ShimmerRecord reports it has not been
                // shown.
                val showShimmer = remember { !ShimmerRecord().hasShown() }
                if (showShimmer) {
                    // A clear-white-clear gradient sweeps across the tag, clipped to 12dp corners.
                    ShimmerEffect(
                        Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp)),
                        listOf(
                            Color.White.copy(alpha = 0f),
                            Color.White.copy(alpha = 0.75f),
                            Color.White.copy(alpha = 0f)
                        )
                    )
                }
            }
        }
    }
}

/**
 * Banner shown at the top of the home page.
 */
@Composable
fun HomeBanner(viewModel: MusicHomeViewModel) {
    // Runs once per entry into composition and asks the view model to load banner data; the branch
    // below waits on showBannerState.
    LaunchedEffect(Unit) {
        viewModel.loadBanner()
    }
    if (viewModel.showBannerState.value) {
        // Both flags start false each time this branch enters composition.
        val showClose = remember { mutableStateOf(false) }
        val showBanner = remember { mutableStateOf(false) }
        val context = LocalContext.current
        // The Boolean from preloadBanner, called with the current Context, decides whether the
        // banner box is composed at all.
        LaunchedEffect(Unit) {
            showBanner.value = viewModel.preloadBanner(context)
        }
        if (showBanner.value) {
            // The 56dp top padding clears the 56dp top bar drawn in the same Box, and the extra
            // 3dp adds a gap.
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .padding(top = 56.dp)
                    .padding(top = 3.dp, bottom = 5.dp)
                    .padding(horizontal = 16.dp)
            ) {
                val imageUrl = viewModel.bannerInfo().imageUrl
                // At a ratio of about 4.56, a 328dp wide banner is about 72dp tall. onBannerShow
                // and the close button follow only a successful load; onError does nothing.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4.5555553f)
                        .clip(RoundedCornerShape(8.dp))
                        .noIndicationClickable(onClick = { viewModel.onBannerClick() }),
                    onSuccess = {
                        viewModel.onBannerShow()
                        showClose.value = true
                    },
                    onError = { },
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
                // The close button appears only after onSuccess has set showClose.
                if (showClose.value) {
                    // The click comes before the 2dp padding, so the tappable area is 24dp while
                    // the dim circle drawn is 20dp.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .rippleClick(9.dp, onClick = { viewModel.closeBanner() })
                            .padding(2.dp)
                            .size(20.dp)
                            .background(Color(0x1A000000), CircleShape)
                    ) {
                        Image(
                            painterResource(R.drawable.icon_dialog_close),
                            null,
                            Modifier
                                .size(14.dp)
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tab row for the home pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeTabRow(
    homeViewModel: HomeViewModel,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    tabs: List<Int>,
) {
    // Passed to tabRowContent, so tab-click coroutines are tied to this composable's lifetime.
    val scope = rememberCoroutineScope()
    // Selection and the indicator both follow pagerState.currentPage. The row's colours are
    // transparent, and zero edge padding starts the first tab at the row edge.
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier
            .padding(top = 5.dp)
            .height(32.dp)
            .wrapContentWidth(),
        backgroundColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]))
        },
        divider = {},
        // The labels in the theme's tab brushes (app.preset's tab row content): the row's own content colour is clear.
        tabs = tabRowContent(tabs, pagerState, scope),
    )
}

/**
 * Opens the game page.
 */
private object PlayerOpenAction : () -> Unit {
    override fun invoke() {
        // The route is the game page route plus one encoded path segment.
        val route = GamePage.route + "/" + encodeRouteParam("home_bu")
        NavigationHelper.navigate(route, RouteMode.Default, "")
    }
}

/**
 * Opens the search page.
 */
private object HomeRouteAction : () -> Unit {
    override fun invoke() {
        HomePagerRouter.openSearch()
    }
}

/**
 * Opens the mine page from the me button and clears its red dot.
 */
private class MeButtonClick(private val showRedDot: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        HomePagerRouter.navigate(MinePage.route)
        // Checks before writing, so the preference is written only on the first click while the
        // dot shows.
        if (showRedDot.value) {
            showRedDot.value = false
            AppPrefs.showMeRedDot = false
        }
    }
}

/**
 * Opens the VIP page.
 */
private object VipEntryClick : () -> Unit {
    override fun invoke() {
        openVipPage("home")
    }
}

/**
 * Applies the tab requested by a pending route.
 */
@OptIn(ExperimentalFoundationApi::class)
private class PendingTabEffect(
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val tabs: SnapshotStateList<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // Reads the router's current value at run time rather than a captured key.
        val route = HomePagerRouter.pendingRoute.value
        if (route.isNotEmpty()) {
            // Only the text before the first slash picks the page, so a route with arguments maps
            // like the bare route. A route with no slash is used whole.
            val pager: NavigationHelper.NavRoute = when (route.substringBefore("/")) {
                HomePage.route -> HomePage
                MusicPage.route -> MusicPage
                RoomPage.route -> RoomPage
                AllSongsPage.route -> AllSongsPage
                DiscoverPage.route -> DiscoverPage
                PlaylistPage.route -> PlaylistPage
                FolderPage.route -> FolderPage
                AlbumPage.route -> AlbumPage
                VideoPage.route -> VideoPage
                ArtistPage.route -> ArtistPage
                else -> LibraryPage
            }
            // HomePage, MusicPage and unknown routes map to -1. Whenever indexOf finds no page for
            // the tab, the pager stays where it is.
            val tab = when (pager) {
                is RoomPage -> MusicHomeViewModel.TAB_ROOM
                is AllSongsPage -> MusicHomeViewModel.TAB_ALL_SONGS
                is DiscoverPage -> MusicHomeViewModel.TAB_DISCOVER
                is PlaylistPage -> MusicHomeViewModel.TAB_PLAYLIST
                is FolderPage -> MusicHomeViewModel.TAB_FOLDER
                is AlbumPage -> MusicHomeViewModel.TAB_ALBUM
                is VideoPage -> MusicHomeViewModel.TAB_VIDEO
                is ArtistPage -> MusicHomeViewModel.TAB_ARTIST
                else -> -1
            }
            // Cleared before scrolling so the same route is not applied twice. The change restarts
            // this effect, and the next run sees an empty route.
            HomePagerRouter.pendingRoute.value = ""
            // runCatching drops any exception thrown while looking up the page or launching the
            // scroll.
            runCatching {
                val page = tabs.indexOf(tab)
                // Skips the scroll when the tab is absent or already on screen.
                if (page >= 0 && page != pagerState.currentPage) {
                    // Launched in the composition's scope, not the effect's, so clearing the route
                    // and restarting this effect does not cancel the scroll.
                    scope.launch(block = ScrollToPage(pagerState, tabs, tab))
                }
            }
        }
    }
}

/**
 * Scrolls the pager to a tab and marks it as the current tab.
 */
@OptIn(ExperimentalFoundationApi::class)
private class ScrollToPage(
    private val pagerState: PagerState,
    private val tabs: SnapshotStateList<Int>,
    private val tab: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Looks the index up again when the coroutine runs, so it uses the list as it is then.
        // scrollToPage jumps without animation.
        pagerState.scrollToPage(tabs.indexOf(tab))
        // Set only after the jump finishes. TabTrackingEffect also writes this value when the
        // pager settles.
        HomePagerRouter.currentTab.value = tab
    }
}

/**
 * Tracks the tab change for analytics.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalPermissionsApi::class)
private class TabTrackingEffect(
    private val pagerState: PagerState,
    private val tabs: SnapshotStateList<Int>,
    private val permissionState: PermissionState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Acts only when scrolling has stopped, which includes the first run after composition.
        if (!pagerState.isScrollInProgress) {
            // Publishes the tab the pager has settled on.
            HomePagerRouter.currentTab.value = tabs[pagerState.currentPage]
            // Without permission this event fires on every settle, whatever the tab; on the
            // all-songs tab a second event follows.
            if (!permissionState.status.isGranted) {
                AnalyticsEvents.reportEvent("permission_layout")
            }
            if (tabs[pagerState.currentPage] == MusicHomeViewModel.TAB_ALL_SONGS && !permissionState.status.isGranted) {
                AnalyticsEvents.reportEvent("allsong_page_show", "3")
            }
        }
    }
}

/**
 * Provides the current tab count to the pager.
 */
private class TabCountProvider(private val tabs: SnapshotStateList<Int>) : () -> Int {
    /**
     * Reads the snapshot list's size on each call, so the pager sees added tabs without a new
     * provider.
     */
    override fun invoke(): Int = tabs.size
}

/**
 * Requests the permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
private class PermissionGrantAction(private val permissionState: PermissionState) : () -> Unit {
    override fun invoke() {
        permissionState.launchPermissionRequest()
    }
}

/**
 * Requests the permission from the all-songs layout.
 */
@OptIn(ExperimentalPermissionsApi::class)
private class AllSongSetAction(private val permissionState: PermissionState) : () -> Unit {
    override fun invoke() {
        // The flag is set before the request is launched, so it is already true when the request
        // returns. The action is reported after launching.
        PermissionFlags.requestFromAllSongs = true
        permissionState.launchPermissionRequest()
        AnalyticsEvents.reportAction("allsong_set")
    }
}
