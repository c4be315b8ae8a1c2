/*
 * Builds the app's root screen: a back-press handler that may show an exit dialog instead of
 * closing, one-time ViewModel start-up work, and a navigation host drawn over the home page.
 * RootPage creates the NavHostController, stores it on the ViewModel and in NavigationHelper, then
 * composes RootNavHost while the ViewModel is not active. RootNavHost stacks HomePage, then
 * MaskPage, then the NavHost, so later layers draw on top. MaskPage watches the back stack and,
 * once a page is pushed above the start destination, covers HomePage with a plain background after
 * the fade-in finishes.
 */
package app.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ads2.AdManager
import app.compose.NavigationHelper
import app.compose.observeLifecycleEvents
import app.compose.findActivity
import app.compose.throttleClicksIfEnabled
import app.ads.control.AppExitAdConfig
import ad.bottombanner.AppExitAdDialogViewState
import app.nav.*
import app.dravovo.DravoVoController
import app.music.MusicController
import app.dallezo.AppPrefs
import app.theme.currentTextStyle as appColors
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import app.intent2.PlayerUiState
import billing.BillingManager
import com.raldanor.musicplayer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.SoftReference

/**
 * Shows an opaque full-size background only while at least one destination sits above the start
 * page, so the home page behind the NavHost is hidden. For example, a stack of [graph, EmptyPage]
 * counts 1 and hides the mask, and pushing SearchPage makes it 2 and shows the mask.
 */
@Composable
fun MaskPage(navController: NavHostController) {
    var visible by remember { mutableStateOf(false) }
    val state by navController.visibleEntries.collectAsState()
    // The effect restarts whenever the visible entries change, which cancels any pending delay. A
    // quick push followed by a pop therefore never shows the mask.
    LaunchedEffect(state) {
        // Entries that are real destinations, nested graphs are not counted
        val invisibleCount = navController.currentBackStack.value.count { it.destination !is NavGraph }
        if (invisibleCount > 1) {
            // This is the same 420 ms as the NavHost fade transitions, so the mask appears only
            // after the new page has fully faded in. Hiding happens at once, so the home page is
            // already uncovered while a pop fades out.
            delay(420)
            visible = true
        } else {
            visible = false
        }
    }
    if (visible) {
        Box(Modifier.fillMaxSize().background(appColors().background))
    }
}

/**
 * Sends the view-created event to the ViewModel, then layers HomePage, MaskPage and the NavHost in
 * that order. Each route string is the page's base route followed by placeholders that the NavHost
 * fills from path segments.
 */
@Composable
fun RootNavHost(viewModel: HomeViewModel, navController: NavHostController) {
    val context = LocalContext.current
    // Keyed on Unit, so the event fires once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.handleAction(NavigationEvent.ViewCreate(context.findActivity()))
    }
    HomePage(viewModel)
    MaskPage(navController)
    // EmptyPage is the start destination. Every transition, including pops, is a 420 ms fade,
    // which MaskPage's delay matches.
    NavHost(
        navController,
        EmptyPage.route,
        Modifier.throttleClicksIfEnabled(),
        enterTransition = { fadeIn(tween(420)) },
        exitTransition = { fadeOut(tween(420)) },
        popEnterTransition = { fadeIn(tween(420)) },
        popExitTransition = { fadeOut(tween(420)) }
    ) {
        composable(EmptyPage.route) { EmptyPage.Content(it) }
        // Arguments are read positionally from the path, so a navigate call must supply every
        // segment in this order, for example a "from" value followed by a "search" value.
        composable(
            "${SearchPage.route}/{from}/{search}",
            arguments = listOf(
                navArgument("from") { type = NavType.StringType },
                navArgument("search") { type = NavType.StringType }
            )
        ) { SearchPage.Content(it) }
        composable(
            "${FolderPage.route}/{folderName}/{folderPath}",
            arguments = listOf(
                navArgument("folderName") { type = NavType.StringType },
                navArgument("folderPath") { type = NavType.StringType }
            )
        ) { FolderPage.Content(it) }
        composable(
            "${PlaylistDetailPage.route}/{playlistId}",
            arguments = listOf(navArgument("playlistId") { type = NavType.StringType })
        ) { PlaylistDetailPage.Content(it) }
        composable(
            "${ArtistPage.route}/{artistName}",
            arguments = listOf(navArgument("artistName") { type = NavType.StringType })
        ) { ArtistPage.Content(it) }
        // No argument list is given here, so appName uses Navigation's default string type.
        composable("${PlaylistTransferDetailPage.route}/{appName}") { PlaylistTransferDetailPage.Content(it) }
        composable(
            "${AlbumPage.route}/{albumName}",
            arguments = listOf(navArgument("albumName") { type = NavType.StringType })
        ) { AlbumPage.Content(it) }
        composable(SettingsPage.route) { SettingsPage.Content(it) }
        composable(LanguagePage.route) { LanguagePage.Content(it) }
        composable(ThemePage.route) { ThemePage.Content(it) }
        composable(FeedbackPage.route) { FeedbackPage.Content(it) }
        // An argument typed as Int makes Navigation parse the value as an integer instead of a
        // string.
        composable(QuestionAnswerPage.route, arguments = listOf(navArgument("id") { type = NavType.IntType })) { QuestionAnswerPage.Content(it) }
        composable(FixSongPage.route) { FixSongPage.Content(it) }
        composable(AboutPage.route) { AboutPage.Content(it) }
        // Both id and from are undeclared placeholders, so they arrive as strings.
        composable("${ItemPage.route}/{id}/{from}") { ItemPage.Content(it) }
        composable(DebugRemoteConfigPage.route) { DebugRemoteConfigPage.Content(it) }
        composable(MinePage.route) { MinePage.Content(it) }
        composable(DebugPage.route) { DebugPage.Content(it) }
        composable(MascotFeedbackPage.route) { MascotFeedbackPage.Content(it) }
        composable(
            "${PlaylistEditPage.route}/{playlistId}/{name}/{cover}",
            arguments = listOf(
                navArgument("playlistId") { type = NavType.StringType },
                navArgument("name") { type = NavType.StringType },
                navArgument("cover") { type = NavType.StringType }
            )
        ) { PlaylistEditPage.Content(it) }
        composable("${AddToPlaylistPage.route}/{playlistId}") { AddToPlaylistPage.Content(it) }
        composable(
            "${PlaylistSongPage.route}/{playlistId}/{playlistCover}/{listType}/{audioId}",
            arguments = listOf(
                navArgument("playlistId") { type = NavType.StringType },
                navArgument("playlistCover") { type = NavType.StringType },
                navArgument("listType") { type = NavType.StringType },
                navArgument("audioId") { type = NavType.StringType }
            )
        ) { PlaylistSongPage.Content(it) }
        composable(
            "${TabPreviewPage.route}/{tabTypeValue}/{from}/{previewKey}",
            arguments = listOf(
                navArgument("tabTypeValue") { type = NavType.StringType },
                navArgument("from") { type = NavType.StringType },
                navArgument("previewKey") { type = NavType.StringType }
            )
        ) { TabPreviewPage.Content(it) }
        composable(ListeningRecordsPage.route) { ListeningRecordsPage.Content(it) }
        composable(
            "${PlaylistSortPage.route}/{playlistId}",
            arguments = listOf(navArgument("playlistId") { type = NavType.StringType })
        ) { PlaylistSortPage.Content(it) }
        composable(
            "${OnlineDetailPage.route}/{type}/{id}/{title}/{cover}/{yType}",
            arguments = listOf(
                navArgument("type") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("cover") { type = NavType.StringType },
                navArgument("yType") { type = NavType.StringType }
            )
        ) { OnlineDetailPage.Content(it) }
        composable(RoomHistoryPage.route) { RoomHistoryPage.Content(it) }
        composable(
            "${OnlineListPage.route}/{type}/{id}/{title}/{cover}/{yType}",
            arguments = listOf(
                navArgument("type") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType },
                navArgument("cover") { type = NavType.StringType },
                navArgument("yType") { type = NavType.StringType }
            )
        ) { OnlineListPage.Content(it) }
        composable(EqualizerPage.route) { EqualizerPage.Content(it) }
        composable(
            "${SharePage.route}/{audioId}/{shareType}",
            arguments = listOf(
                navArgument("audioId") { type = NavType.StringType },
                navArgument("shareType") { type = NavType.StringType }
            )
        ) { SharePage.Content(it) }
        composable(
            "${AudioInfoPage.route}/{audioId}/{from}",
            arguments = listOf(
                navArgument("audioId") { type = NavType.StringType },
                navArgument("from") { type = NavType.StringType }
            )
        ) { AudioInfoPage.Content(it) }
        composable(RingtonePage.route) { RingtonePage.Content(it) }
        composable(
            "${LoginPage.route}/{from}",
            arguments = listOf(navArgument("from") { type = NavType.StringType })
        ) { LoginPage.Content(it) }
        composable(CreateRoomPage.route) { CreateRoomPage.Content(it) }
        composable(HiddenPage.route) { HiddenPage.Content(it) }
        // Only hideMediaType is declared; the from segment is still matched and passed on as an
        // untyped string argument.
        composable(
            "${HiddenMediaPage.route}/{hideMediaType}/{from}",
            arguments = listOf(navArgument("hideMediaType") { type = NavType.StringType })
        ) { HiddenMediaPage.Content(it) }
        composable(
            "${HiddenSettingsPage.route}/{hideMediaType}",
            arguments = listOf(navArgument("hideMediaType") { type = NavType.StringType })
        ) { HiddenSettingsPage.Content(it) }
        composable(
            "${HiddenFolderPage.route}/{hideMediaType}/{from}",
            arguments = listOf(navArgument("hideMediaType") { type = NavType.StringType })
        ) { HiddenFolderPage.Content(it) }
        composable(
            "${HiddenSongPage.route}/{hideMediaType}/{from}",
            arguments = listOf(navArgument("hideMediaType") { type = NavType.StringType })
        ) { HiddenSongPage.Content(it) }
        // A folder value containing "/" would split into extra path segments and fail to match
        // this route unless it is encoded by the caller.
        composable(
            "${HiddenFolderDetailPage.route}/{hideMediaType}/{folder}",
            arguments = listOf(
                navArgument("hideMediaType") { type = NavType.StringType },
                navArgument("folder") { type = NavType.StringType }
            )
        ) { HiddenFolderDetailPage.Content(it) }
        composable(
            "${HiddenSelectPage.route}/{hideMediaType}",
            arguments = listOf(navArgument("hideMediaType") { type = NavType.StringType })
        ) { HiddenSelectPage.Content(it) }
        composable(MyListeningRoomPage.route) { MyListeningRoomPage.Content(it) }
        composable(DebugLyricsSearchPage.route) { DebugLyricsSearchPage.Content(it) }
        composable(LastAddedPage.route) { LastAddedPage.Content(it) }
        composable(MostPlayedPage.route) { MostPlayedPage.Content(it) }
        composable(RecentPage.route) { RecentPage.Content(it) }
        composable(PlaylistTransferPage.route) { PlaylistTransferPage.Content(it) }
        composable(
            "${ToolPage.route}/{from}",
            arguments = listOf(navArgument("from") { type = NavType.StringType })
        ) { ToolPage.Content(it) }
    }
}

/**
 * Entry composable for the root screen. onFinish is called only when a back press is not taken
 * over by the permission dialog or an exit-ad dialog.
 */
@Composable
fun RootPage(onFinish: () -> Unit) {
    val navController = rememberNavController()
    val viewModel: HomeViewModel = viewModel()
    // Remembered per onFinish, so BackHandler keeps the same lambda across recompositions unless
    // the finish callback changes.
    val onBackPressed: () -> Unit = remember(onFinish) {
        onBack@{
            // The permission prompt is offered only once. The flag is cleared before showing the
            // dialog, and only if music is playing at that moment. Otherwise the press falls
            // through to the exit-ad logic.
            if (AppPrefs.isOpenCoolMode && DravoVoController.isDeviceSupported() && !DeviceSettings.hasOverlayPermission()) {
                if (AppPrefs.showCoolModeAskPermissionDialog) {
                    if (MusicController.isPlaying()) {
                        AppPrefs.showCoolModeAskPermissionDialog = false
                        PlayerUiState.showExitPermissionDialog.value = true
                        return@onBack
                    }
                }
            }
            AnalyticsEvents.logEvent("app_exit")
            val adModeConfig = AppExitAdConfig()
            // Pick the ad shown in the exit dialog, preferred placement first
            val exitState = if (!adModeConfig.isAdDisabled() && !BillingManager.isPremium()) {
                if (adModeConfig.nativeFirst) {
                    if (AdManager.hasAdAvailable("music_feed_native")) {
                        AppExitAdDialogViewState(true, "music_feed_native", R.layout.layout_ad_exit)
                    } else if (AdManager.hasAdAvailable("play_detail_banner")) {
                        AppExitAdDialogViewState(true, "play_detail_banner", R.layout.layout_ad_exit_banner)
                    } else {
                        AppExitAdDialogViewState()
                    }
                } else {
                    if (AdManager.hasAdAvailable("play_detail_banner")) {
                        AppExitAdDialogViewState(true, "play_detail_banner", R.layout.layout_ad_exit_banner)
                    } else if (AdManager.hasAdAvailable("music_feed_native")) {
                        AppExitAdDialogViewState(true, "music_feed_native", R.layout.layout_ad_exit)
                    } else {
                        AppExitAdDialogViewState(false)
                    }
                }
            } else {
                AppExitAdDialogViewState()
            }
            // A chosen ad turns the back press into a dialog through the shared dialog state, and
            // the activity is not finished here.
            if (exitState.show) {
                PlayerUiState.dialogState.value = exitState
            } else {
                onFinish()
            }
        }
    }
    BackHandler(onBack = onBackPressed)
    // Runs once while RootPage stays in composition. The value 1 exists only so remember has
    // something to hold.
    remember {
        // The flag lives on the ViewModel, so it outlasts this composition. The init, observe and
        // guide jobs are launched once per ViewModel even if RootPage is composed again, while the
        // controller below is reassigned each time.
        if (!viewModel.hasRequestedPermission) {
            viewModel.hasRequestedPermission = true
            // initPage and observePage run on the IO dispatcher inside viewModelScope, so they are
            // cancelled when the ViewModel is cleared. The init job is kept in initJob.
            viewModel.initJob = viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.initPage() }
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.observePage() }
            viewModel.viewModelScope.launch { checkNewStyleGuide(viewModel) }
        }
        viewModel.navController = navController
        // A SoftReference may be cleared by the garbage collector under memory pressure, leaving
        // NavigationHelper without a controller until the next resume.
        NavigationHelper.navControllerRef = SoftReference(navController)
        1
    }
    observeLifecycleEvents(
        onResume = {
            // Restore the shared reference once it has been cleared
            if (NavigationHelper.navControllerRef.get() == null) {
                NavigationHelper.navControllerRef = SoftReference(navController)
            }
        }
    )
    // While the ViewModel reports active, the whole navigation tree and permission panel are left
    // out of composition. Only the second panel is shown, and dismissing it calls
    // setActive(false), which brings the nav host back.
    Box(Modifier.fillMaxSize()) {
        if (!viewModel.isActive()) {
            RootNavHost(viewModel, navController)
            // Dismissing the permission panel only clears showPermissionDialog and does not touch
            // the request flag set above.
            AnimatedPanel(viewModel.showPermissionDialog.value, true) {
                viewModel.showPermissionDialog.value = false
            }
        }
        AnimatedPanel(viewModel.isActive(), false) { viewModel.setActive(false) }
    }
}
