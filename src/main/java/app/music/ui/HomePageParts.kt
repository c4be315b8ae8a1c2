package app.music.ui

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.NavigationHelper
import app.config.HomeOperateAdConfig
import app.config.HomeUiConfig
import app.home.HomeViewModel
import app.intent2.HomePagerRouter
import app.playlist.PlaylistScreen
import app.theme.AssertData
import app.theme.currentAdStyle
import billing.BillingManager
import billing.SubscribeLauncher
import billing.VipConfig
import com.google.accompanist.permissions.PermissionState
import com.raldanor.musicplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.util.AnalyticsEvents

/**
 * What the music home page (HomePageKt) reads beside its own composables: the VIP state, the home
 * banner of the operate config, the pending tab route, the permission layouts and the tab routes
 * as values.
 */

/** The subscription state the VIP tag follows. */
object VipManager {
    fun vipFlow(): StateFlow<Boolean> = BillingManager.getPremiumState()

    /** A trial offer stands (the tag shows the free-trial art). */
    fun hasFreeTrial(): Boolean = BillingManager.isSubscribed()
}

/** The VIP entrance shows while the config's home entrance switch is on. */
val VipConfig.supportVip: Lazy<Boolean> get() = lazyOf(homeEntranceEnabled)

/** Opens the subscribe screen from [from]. */
fun openVipPage(from: String) = SubscribeLauncher.launchSubscribe(from)

/** Set when the storage permission is asked from the all-songs layout. */
object PermissionFlags {
    @JvmField
    var requestFromAllSongs = false
}

/** Whether the VIP tag's shimmer has run once. */
class ShimmerRecord {
    fun hasShown(): Boolean = shown.also { shown = true }

    private companion object {
        var shown = false
    }
}

/**
 * A sweep of [colors] across the box: three passes when the tag first shows (ShimmerRecord lets
 * it run once), then it rests past the box's end.
 */
@Composable
fun ShimmerEffect(modifier: Modifier, colors: List<Color>) {
    val x = remember { Animatable(-300f) }
    LaunchedEffect(Unit) {
        x.animateTo(600f, repeatable(3, tween(1500, easing = LinearEasing), RepeatMode.Restart))
    }
    // The offset is read while drawing, so each animation frame redraws the box without
    // recomposing it.
    Box(modifier.drawBehind {
        drawRect(Brush.linearGradient(colors, start = Offset(x.value, 0f), end = Offset(x.value + 300f, 0f)))
    })
}

@Composable
fun RowScope.FillSpacer() = Spacer(Modifier.weight(1f))

fun encodeRouteParam(value: String): String = Uri.encode(value)

fun logD(message: String, tag: String) {
    Log.d(tag, message)
}

/** The theme's art: its home logo. */
@Composable
fun appThemeResources(): AssertData = currentAdStyle()

val AssertData.logo: Int get() = homeLogo

/** The window bounds of a laid-out element (anchors of the home guides). */
fun screenBounds(coordinates: LayoutCoordinates): Rect = coordinates.boundsInWindow()

private val anchors = HashMap<Int, Rect>()

/** The search (1) and me (2) buttons' bounds, which the home guides point at. */
fun HomeViewModel.updateAnchorBounds(anchor: Int, bounds: Rect) {
    anchors[anchor] = bounds
}

fun HomeViewModel.anchorBounds(anchor: Int): Rect? = anchors[anchor]

/** The listening room tab shows when the room tab switch is on. */
fun HomeViewModel.showListeningRoom(): Boolean = roomTabState.value

val HomeViewModel.openSwitchToRoomTab: State<Boolean> get() = mutableStateOf(roomTabState.value)

val HomeViewModel.showGame: State<Boolean> get() = mutableStateOf(showGameEntrance.value)

/** The tab route waiting for the home pager (set by the router's tab routes). */
val HomePagerRouter.pendingRoute: MutableState<String> get() = routeState

/**
 * The tab id the home pager settled on: listIndexState, which the tab pages' view models follow
 * (each loads its data the first time its tab id arrives).
 */
val HomePagerRouter.currentTab: MutableStateFlow<Int> get() = listIndexState

fun HomePagerRouter.openSearch() = navigateHome()

/** The home page's UI config: whether the extra (For you) tab shows. */
class HomePageConfig(ui: HomeUiConfig) {
    val showExtraTab: State<Boolean> = mutableStateOf(ui.showForYou)
}

val MusicHomeViewModel.homeConfig: State<HomePageConfig> get() = mutableStateOf(HomePageConfig(homeStateLazy.value))

/** The Videos tab. */
val MusicHomeViewModel.Companion.TAB_VIDEO: Int get() = R.string.lib_videos

/** The banner of the home operate config. */
class HomeBannerInfo(val imageUrl: String?)

private val bannerShown = mutableStateOf(false)

fun MusicHomeViewModel.loadBanner() {
    val config = musicState
    bannerShown.value = config.show && !config.url.isNullOrEmpty() && !app.dallezo.AppPrefs.homeOperateAdClosed
}

val MusicHomeViewModel.showBannerState: State<Boolean> get() = bannerShown

suspend fun MusicHomeViewModel.preloadBanner(context: Context): Boolean = bannerShown.value

fun MusicHomeViewModel.bannerInfo(): HomeBannerInfo = HomeBannerInfo(musicState.url)

/** Opens the banner's link, in the browser when the config says so. */
fun MusicHomeViewModel.onBannerClick() {
    val config: HomeOperateAdConfig = musicState
    val link = config.jumpUrl.orEmpty()
    AnalyticsEvents.reportAction("home_banner_click")
    if (link.isEmpty()) return
    runCatching {
        val activity = app.util.ActivityTracker.currentActivity ?: return
        activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link)))
    }
}

fun MusicHomeViewModel.onBannerShow() {
    AnalyticsEvents.reportAction("home_banner_show")
}

/** Closing the banner hides it for good when the config lets it close. */
fun MusicHomeViewModel.closeBanner() {
    if (!musicState.canClose) return
    app.dallezo.AppPrefs.homeOperateAdClosed = true
    bannerShown.value = false
}

/** The routes the pending-tab mapping uses as values. */
object LibraryPage : NavigationHelper.NavRoute("library")

val HomePage: NavigationHelper.NavRoute get() = app.intent2.HomePage.INSTANCE
val MusicPage: NavigationHelper.NavRoute get() = app.intent2.MusicHomePage.INSTANCE
val RoomPage: NavigationHelper.NavRoute get() = app.intent2.RoomPage.INSTANCE
val AllSongsPage: NavigationHelper.NavRoute get() = app.intent2.AllSongPage.INSTANCE
val DiscoverPage: NavigationHelper.NavRoute get() = app.intent2.RecommendPage.INSTANCE
val PlaylistPage: NavigationHelper.NavRoute get() = app.intent2.PlaylistPage.INSTANCE
val FolderPage: NavigationHelper.NavRoute get() = app.intent2.FolderPage.INSTANCE
val AlbumPage: NavigationHelper.NavRoute get() = app.intent2.AlbumPage.INSTANCE
val VideoPage: NavigationHelper.NavRoute get() = app.intent2.VideoPage.INSTANCE
val ArtistPage: NavigationHelper.NavRoute get() = app.intent2.ArtistPage.INSTANCE

/** The storage permission request in the middle of a gated tab. */
@Composable
fun PermissionRequestView(onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            stringResource(R.string.home_permission_request),
            modifier = Modifier.clickable(onClick = onClick).padding(16.dp),
            fontSize = 15.sp,
        )
    }
}

/** The all-songs layout without storage permission: a tap asks for it. */
@Composable
fun AllSongPermissionView(onClick: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        PermissionRequestView(onClick)
    }
}

/**
 * One page of the home pager, chosen by its tab id (StateContent is this choice as compiled).
 * The all-songs list's onDismiss switches to the listening room tab; ids matching no tab stay empty.
 */
@Composable
fun HomeTabPage(
    tab: Int,
    homeViewModel: HomeViewModel,
    pagerState: PagerState,
    scope: CoroutineScope,
    tabs: SnapshotStateList<Int>,
    storagePermissionState: PermissionState,
) {
    when (tab) {
        // The all-songs list; its onDismiss switches to the listening room tab (StateContent's form).
        MusicHomeViewModel.TAB_ALL_SONGS -> MusicListPage(
            onDismiss = androidx.compose.runtime.remember(homeViewModel, tabs, scope, pagerState) {
                SwitchToRoomTabAction(homeViewModel, tabs, scope, pagerState)
            }
        )
        MusicHomeViewModel.TAB_PLAYLIST -> PlaylistScreen()
        MusicHomeViewModel.TAB_ALBUMS -> app.album.ArtistScreen()
        MusicHomeViewModel.TAB_ARTISTS -> app.album.ArtistsScreen()
        MusicHomeViewModel.TAB_FOLDER -> FolderScreen()
        // The Discover tab: the sections when audio access is granted, the permission guide otherwise (StateContent's form).
        MusicHomeViewModel.TAB_DISCOVER -> app.home.storagePermissionPage(storagePermissionState)
        // The Videos tab (StateContent's form on Android 13 and later, the host's SDK).
        MusicHomeViewModel.TAB_VIDEO -> app.home.showVideoListScreen()
        else -> Box(Modifier.fillMaxSize())
    }
}
