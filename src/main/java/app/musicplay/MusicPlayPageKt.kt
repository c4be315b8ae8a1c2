/*
 * Builds the full-screen music player page in Jetpack Compose. MusicPlayPage sets up
 * MusicPlayViewModel once on entry and routes back presses. It then shows one of four things: a
 * room loading view, a room error view, an end page, or the normal player. The normal player
 * stacks song info, a two-page pager (cover on page 0, lyrics on page 1), an option bar, a seek
 * bar, playback controls and a banner ad. All of these read state from the view model and send
 * user actions back through handleAction, while full-screen mode
 * (dialogState.showPlayFullScreenPage) hides most of them with animations. findViewModel and
 * handleMusicPlayParams reach the same view model from outside composition through the
 * "music_play" store.
 */
package app.musicplay

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.AnalyticsEvents
import app.common.PlayerSettings
import app.common.RandomMatchTimer
import app.dallezo.ViewModelStores
import app.common.mediaTypeName
import app.common.rememberPageStoreOwner
import app.device.DeviceState
import app.immersive.PlayerScreenState
import app.dallezo.DalleZoEndPage
import app.dallezo.ui.DalleZoActionBar
import dallezo.LtHeader as DalleZoOverlay
import app.navigation.PlayPageEntry
import app.dallezo.DalleZoRandomMatchManager
import app.music.MusicController
import app.intent2.MusicPlayDetailsParams
import app.playdetail.CoverGradient
import app.playdetail.LyricsBar
import app.playdetail.LyricsPage
import app.playdetail.PlayBackground
import app.playdetail.PlayCover
import app.playdetail.PlayStarViewModel
import app.playpage.FadeVisibility
import app.playpage.MusicPlayDialogs
import app.playpage.PlayMenuState
import app.premium.PremiumUtils
import app.settings.ImmersiveConfig
import app.settings.PlayerPreferences
import app.theme.currentTextStyle as currentColors
import app.ui.common.Gap
import app.compose.LoadingView
import app.compose.WeightSpacer
import app.compose.rippleClickable
import app.compose.noIndicationClickable
import app.util.NetworkMonitor
import app.ui.widget.MarqueeText
import app.ui.widget.PlayDetailAd
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fills the remaining height of the parent column with the cover/lyrics pager and its dot
 * indicator. When a video is in full-screen mode it uses an empty weighted spacer instead, so the
 * controls below keep their position.
 */
@Composable
fun ColumnScope.CenterContent(pagerState: PagerState, viewModel: MusicPlayViewModel) {
    // Held in remembered state but never written here, so the indicator shows two dots, matching
    // the two pages the pager state is created with in MusicPlayPage.
    val pageCount = remember { mutableStateOf(2) }
    // Looked up with viewModel() and no explicit owner, so it comes from the nearest
    // ViewModelStoreOwner; OptionBar looks up PlayStarViewModel the same way to read its
    // lyricsState.
    val starViewModel: PlayStarViewModel = viewModel()

    // Keyed on the playing flag, so the effect restarts on each play/pause change. Playing starts
    // the lyrics view model's delayed work; pausing stops it and tears down the ad manager.
    LaunchedEffect(MusicController.isPlaying()) {
        if (MusicController.isPlaying()) {
            // A lambda is passed rather than the value, so viewModel.currentMusic is read whenever
            // the star view model invokes it, not at the moment playback started.
            starViewModel.startDelayed({ viewModel.currentMusic }, false)
        } else {
            starViewModel.stop()
            // The ad manager is destroyed and adController dropped on every pause, not only when
            // the page closes.
            viewModel.adManager.destroy()
            viewModel.adController = null
        }
    }

    // Restarts whenever the displayed title changes. It pushes the new title into the lyrics view
    // model, so lyricsState.lyricsSongTitle can be compared with the current title further down.
    LaunchedEffect(viewModel.playInfo().title) {
        starViewModel.updateTitle(viewModel.playInfo().title, false)
    }

    // In full screen mode a video takes the whole center area, so the pager is not shown
    if (!(isVideoMediaType(viewModel.viewState.mediaType) && viewModel.dialogState.showPlayFullScreenPage) &&
        !(mediaTypeName(viewModel.viewState.mediaType) == "video" && viewModel.dialogState.showPlayFullScreenPage)
    ) {
        // key = { it } uses the page index as its own key, so page 0 always holds the cover and
        // page 1 the lyrics; weight(1f, true) gives the pager all leftover height in the column.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().weight(1f, true),
            key = { it },
        ) { page ->
            Box(Modifier.fillMaxSize()) {
                // Page 1 is the lyrics page; its trailing lambda lets the lyrics page trigger
                // viewModel.searchLyrics().
                if (page == 1) {
                    LyricsPage(starViewModel, pagerState) { viewModel.searchLyrics() }
                } else {
                    // While full-screen mode is on, the cover page composes nothing, leaving an
                    // empty box inside the pager.
                    if (!viewModel.dialogState.showPlayFullScreenPage) {
                        PlayCover(viewModel)
                        // The lyrics bar appears only outside immersive mode, only when lyrics
                        // state asks for it, and only if the loaded lyrics belong to the title now
                        // shown. Lyrics of a previous title therefore never sit over a new cover.
                        if (!PlayerScreenState.isImmersive() && starViewModel.lyricsState.showLyricsBar &&
                            viewModel.playInfo().title == starViewModel.lyricsState.lyricsSongTitle
                        ) {
                            // visible is fixed to true, so only the 500 ms fade-in on first
                            // composition plays; the bar disappears by leaving the enclosing
                            // if-block, with no exit animation.
                            PlainAnimatedVisibility(
                                visible = true,
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .fillMaxWidth()
                                    .padding(end = 44.dp),
                                enter = fadeIn(animationSpec = tween(500)),
                                exit = ExitTransition.None,
                            ) {
                                LyricsBar(starViewModel)
                            }
                        }
                        // The ad and the loading spinner share one centered box stacked over the
                        // cover; the spinner is composed second, so it draws above the ad.
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            PlayDetailAd(viewModel.playDetailAd)
                            LoadingIndicator(viewModel)
                        }
                        // Any non-zero dalleZoMode draws the overlay and passes the mode value
                        // through.
                        if (viewModel.viewState.dalleZoMode != 0) {
                            DalleZoOverlay(viewModel.viewState.dalleZoMode)
                        }
                    }
                }
            }
        }
        // Takes the page count from pageCount rather than from the pager, and is centered under
        // the pager.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            pageCount = pageCount.value,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            activeColor = Color.White,
            inactiveColor = Color.White.copy(alpha = 0.3f),
            indicatorWidth = 6.dp,
        )
    } else {
        // Keeps the weighted slot occupied, so the column's later children stay pinned to the
        // bottom while the pager is hidden.
        WeightSpacer()
    }
}

/**
 * Shows a 40 dp white spinner centered in the enclosing box while playInfo().isLoading is true,
 * and nothing otherwise.
 */
@Composable
fun BoxScope.LoadingIndicator(viewModel: MusicPlayViewModel) {
    if (viewModel.playInfo().isLoading) {
        Box(Modifier.align(Alignment.Center).size(40.dp)) {
            LoadingView(color = Color.White)
        }
    }
}

/**
 * Entry point of the page. from selects between the plain player ("play_details") and a room flow,
 * and roomDetailParams are used only in the room flow. params may open a sub-page at once, and
 * onBack runs only after the back handler has no overlay left to close.
 */
@Composable
fun MusicPlayPage(
    from: String = "play_details",
    roomDetailParams: RoomDetailParams = RoomDetailParams(),
    params: MusicPlayDetailsParams = MusicPlayDetailsParams(),
    onBack: () -> Unit = {},
) {
    // The view model lives in a page-scoped store named "music_play", the same name findViewModel
    // reads, so it outlives recomposition and is reachable outside the composition.
    val viewModel: MusicPlayViewModel = viewModel(viewModelStoreOwner = rememberPageStoreOwner("music_play", false))
    // Fixed at two pages: 0 is the cover, 1 the lyrics.
    val pagerState = rememberPagerState(pageCount = { 2 })

    // Runs once each time the page enters composition. It resets per-visit fields and copies
    // one-shot entry flags. It then sets up plain playback or the room controller, preloads ads,
    // reports the page view and finally applies params.
    LaunchedEffect(Unit) {
        viewModel.from = from
        // Cleared on each visit so values left from an earlier visit in the same view model store
        // do not carry over.
        viewModel.lastSongId = ""
        viewModel.lastLyricsKey = ""
        viewModel.seekProgress = 0f
        viewModel.viewState = viewModel.viewState.copy(playerStyle = PlayerSettings.playerStyle())
        // Each flag is read and then reset to false, so a guide or tip requested through
        // PlayPageEntry is shown on one entry only.
        val showEntryGuide = PlayPageEntry.showGuide
        PlayPageEntry.showGuide = false
        val showEntryTips = PlayPageEntry.showTips
        PlayPageEntry.showTips = false
        viewModel.setDialogState(viewModel.dialogState.copy(
            enterFrom = from,
            showEntryTips = showEntryTips,
            showEntryGuide = showEntryGuide,
        ))
        viewModel.isPremium = PremiumUtils.isPremium()
        // In plain playback any room controller is dropped and play info is refreshed on
        // viewModelScope, so the refresh is not tied to this effect's lifetime.
        if (from == "play_details") {
            viewModel.roomDetailController = null
            viewModel.viewModelScope.launch { viewModel.refreshPlayInfo() }
        } else {
            // Room flow: when the incoming room id differs from the one held by the existing
            // controller, that controller's job is cancelled before a new controller is assigned.
            // With no existing controller the safe call yields null and the cancel does nothing.
            val currentRoomId = viewModel.roomDetailController?.params?.roomInfo?.id
            if (currentRoomId != roomDetailParams.roomInfo?.id) {
                viewModel.roomDetailController?.job?.cancel()
            }
            // The trailing lambda gives the new controller a way to make the view model refresh
            // its room state.
            viewModel.roomDetailController = RoomDetailController(viewModel.viewModelScope, roomDetailParams) {
                viewModel.refreshRoomState()
            }
        }

        AdPreloader.preload("play_detail_banner")
        // The exit interstitial depends on the entry source: the room one for "room_details", the
        // music one for any other value.
        AdPreloader.preload(if (viewModel.from == "room_details") "room_exit_interstitial" else "music_exit_interstitial")
        AdPreloader.preload("player_style_reward")
        AdPreloader.preload("equalizer_inter")
        AdPreloader.preload("immersive_switch_inter")
        AdPreloader.preload("immersive_page_banner")
        // The page-view event name follows the same split, with the current player style name
        // attached.
        AnalyticsEvents.report(
            if (viewModel.from == "room_details") "room_page_show" else "play_page_show",
            null,
            PlayerSettings.playerStyleName,
        )
        // Applied last, after the entry state above is in place; it also closes menus and dialogs
        // that were left open.
        handleMusicPlayParams(viewModel, params, pagerState)
    }
    // snapshotFlow turns pagerState.currentPage into a flow, so the view model hears of the
    // starting page and every later page change.
    LaunchedEffect(Unit) {
        snapshotFlow { pagerState.currentPage }.collect { viewModel.onPageSelected(it) }
    }
    // However the page is left, immersive mode is switched off when this composable leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose { PlayerScreenState.setImmersive(false) }
    }

    // Back closes the topmost guide or tip first, only then leaves the page
    BackHandler {
        // Each branch closes a single overlay and stops; the next back press handles the next one.
        // The two steps of the lyrics guide are told apart by the boolean passed to
        // HideLyricsGuide.
        if (viewModel.dialogState.showLyricsGuide) {
            viewModel.handleAction(PlayerUiEvent.HideLyricsGuide(false))
        } else if (viewModel.dialogState.showLyricsGuideSecond) {
            viewModel.handleAction(PlayerUiEvent.HideLyricsGuide(true))
        } else if (viewModel.dialogState.showLyricsSearchPage) {
            viewModel.handleAction(UiRequest.ShowLyricsSearchPage(false))
        } else if (viewModel.dialogState.showPlayFullScreenPage) {
            viewModel.handleAction(UiRequest.ShowPlayFullScreenPage(false))
        } else if (viewModel.dialogState.showCoolModeGuide) {
            viewModel.handleAction(UiRequest.ShowCoolModeGuide(false))
        } else if (DalleZoRandomMatchManager.isMatching()) {
            DalleZoRandomMatchManager.setMatching(false)
            RandomMatchTimer.cancel()
            if (DalleZoRandomMatchManager.matchPageVisible) {
                DalleZoRandomMatchManager.matchPageVisible = false
            } else {
                AnalyticsEvents.reportAction("click2page_fail", null, "random", "user cancel")
            }
        } else if (viewModel.dialogState.showDalleZoExitTips) {
            viewModel.handleAction(UiRequest.ShowDalleZoExitTips(false))
        } else if (viewModel.dialogState.showDalleZoEntranceTips) {
            viewModel.handleAction(UiRequest.ShowDalleZoEntranceTips(false))
        } else if (viewModel.dialogState.showDalleZoInteractTips) {
            viewModel.handleAction(UiRequest.ShowDalleZoInteractTips(false))
        } else if (viewModel.dialogState.showLtNewMusicPicksTips) {
            viewModel.handleAction(UiRequest.ShowNewMusicPicksTips(false))
        } else {
            // Before leaving, a finished room whose float window is showing gets the window's
            // offsetY reset to 0.
            if (viewModel.isRoomFinished() && DalleZoRandomMatchManager.floatWindowState.isShowing) {
                DalleZoRandomMatchManager.floatWindowState =
                    DalleZoRandomMatchManager.floatWindowState.copy(offsetY = 0f)
            }
            // Reached only when none of the overlays checked above is open.
            onBack()
        }
    }

    // True while the user drags the seek bar; it swaps the option bar for the large time readout.
    val isDragging = remember { mutableStateOf(false) }
    // Dialogs are composed before the page body and get the pager state, for example to scroll to
    // the lyrics page.
    MusicPlayDialogs(viewModel, pagerState)

    // Keyed on both the page and the playing flag, so the lyrics page state is refreshed on every
    // swipe and on every play/pause.
    LaunchedEffect(pagerState.currentPage, MusicController.isPlaying()) {
        viewModel.updateLyricsPageState(pagerState.currentPage)
    }
    LaunchedEffect(pagerState.currentPage) {
        // Marks the lyrics page as shown once page 1 is reached while the settings still ask for
        // that mark.
        if (PlayerSettings.shouldMarkLyricsPage() && pagerState.currentPage == 1) {
            PlayerSettings.markLyricsPageShown()
        }
    }
    // When the screen lock flag clears, the detail ad is destroyed after a 300 ms pause and
    // flagged to refresh.
    LaunchedEffect(PlayerScreenState.isLocked()) {
        if (!PlayerScreenState.isLocked()) {
            delay(300L)
            val playDetailAd = viewModel.playDetailAd
            playDetailAd.destroy()
            playDetailAd.setRefreshAd(true)
        }
    }

    // Loading and error states exist only in the room flow. In plain playback roomDetailController
    // is null, both safe-call checks are false, and the flow moves on to the finished-room check
    // and the normal player.
    if (viewModel.roomDetailController?.detailState()?.isLoading == true) {
        LoadingView(color = Color.White, modifier = Modifier.background(Color.Black))
    } else if (viewModel.roomDetailController?.detailState()?.isError == true) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The message uses the loading-lyrics string while connected and the no-network string
            // otherwise; retry sends PlayerUiEvent.Repeat.
            ErrorView(
                currentColors().secondaryText,
                if (NetworkMonitor.isConnected()) R.string.lib_loading_lyrics else R.string.lib_no_network,
                onRetry = { viewModel.handleAction(PlayerUiEvent.Repeat) },
            )
            // The top bar stays on the error screen so the user can still leave; the equalizer
            // button is hidden there.
            PlayTopBar(
                visible = { !viewModel.dialogState.showPlayFullScreenPage },
                onBack = onBack,
                showEqualizer = false,
            )
        }
    } else if (viewModel.isRoomFinished()) {
        // A finished room replaces the whole player with the end page.
        DalleZoEndPage(onBack)
    } else {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .playPageBackground()
                .noIndicationClickable {
                    // A tap on the background opens full-screen mode only when all of these hold:
                    // the cover page is shown, immersive mode is enabled, no DalleZo session is
                    // active, the immersive guide is still needed, and the device is not in
                    // landscape.
                    if (pagerState.currentPage == 0 && ImmersiveConfig.isEnabled()) {
                        if (viewModel.viewState.dalleZoMode == 0 &&
                            PlayerPreferences.isImmersiveGuideNeeded() &&
                            !DeviceState().isLandscape()
                        ) {
                            viewModel.handleAction(UiRequest.ShowPlayFullScreenPage(true))
                        }
                    }
                }
        ) {
            PlayBackground(viewModel, pagerState)
            // Any positive dalleZoMode counts as a session; it swaps the top bar's equalizer
            // button for an exit button.
            val inDalleZo = viewModel.viewState.dalleZoMode > 0
            // Exit sends PlayerUiEvent.Dismiss and logs an impression of the exit-together window.
            PlayTopBar(
                visible = { !viewModel.dialogState.showPlayFullScreenPage },
                onBack = onBack,
                onEqualizerClick = { viewModel.handleAction(UiRequest.ShowEqualizerPage(true)) },
                showEqualizer = !inDalleZo,
                onExitClick = {
                    viewModel.handleAction(PlayerUiEvent.Dismiss)
                    AnalyticsEvents.log("exit_together_win", "act" to "imp")
                },
                showExit = inDalleZo,
            )
            Column(Modifier.fillMaxSize()) {
                // Song info fades out over 10 ms after a 400 ms delay when full-screen opens. It
                // returns fully visible at once, since initialAlpha is 1.
                AnimatedVisibility(
                    visible = !viewModel.dialogState.showPlayFullScreenPage,
                    enter = fadeIn(initialAlpha = 1f),
                    exit = fadeOut(animationSpec = tween(durationMillis = 10, delayMillis = 400)),
                ) {
                    SongInfo(viewModel)
                }
                // weight(1f) gives this box, and the weighted pager inside CenterContent, all
                // height left between the song info and the controls.
                Box(Modifier.weight(1f)) {
                    Column {
                        CenterContent(pagerState, viewModel)
                    }
                    // The cover gradient is drawn over the pager only on the cover page, and only
                    // outside full-screen and immersive mode.
                    if (!viewModel.dialogState.showPlayFullScreenPage && pagerState.currentPage == 0 &&
                        !PlayerScreenState.isImmersive()
                    ) {
                        CoverGradient()
                    }
                }
                Gap(8.dp)
                // In full-screen mode the controls slide down by their own full height over 800
                // ms, and slide back up when it ends.
                AnimatedVisibility(
                    visible = !viewModel.dialogState.showPlayFullScreenPage,
                    enter = slideInVertically(animationSpec = tween(800)) { it },
                    exit = slideOutVertically(animationSpec = tween(800)) { it },
                ) {
                    Column {
                        // While dragging, the option bar and the DalleZo action bar are replaced
                        // by SeekTimeRow.
                        if (!isDragging.value) {
                            OptionBar(pagerState, viewModel)
                            Gap(12.dp)
                            if (viewModel.viewState.showDalleZoBar) {
                                DalleZoActionBar(
                                    { viewModel.inviteFriends() },
                                    { viewModel.openChat() },
                                    { viewModel.showRoomMembers() },
                                )
                            }
                        } else {
                            SeekTimeRow(viewModel)
                        }
                        // The seek bar reports drag start and end through this callback, which
                        // drives isDragging above.
                        SeekBar(viewModel, onDragStateChange = { isDragging.value = it })
                        Gap(28.dp)
                        // Play and next leave immersive mode only when the cover page is showing.
                        PlayControlRow(viewModel, exitImmersiveOnClick = pagerState.currentPage == 0)
                        Gap(32.dp)
                        // The banner uses the view model's adManager, the same one CenterContent
                        // destroys on pause.
                        if (viewModel.shouldShowBannerAd()) {
                            BannerAdView(
                                "play",
                                adManager = viewModel.adManager,
                                adListener = viewModel.bannerAdListener,
                            )
                        }
                    }
                }
            }
            // Composed last inside the box, so the DalleZo layer draws above all player content.
            DalleZoLayer(viewModel, pagerState)
        }
    }
}

/**
 * Large position/duration readout shown in place of the option bar while seeking; the position
 * uses the primary color and the duration the secondary one.
 */
@Composable
fun ColumnScope.SeekTimeRow(viewModel: MusicPlayViewModel) {
    Column(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .align(Alignment.CenterHorizontally),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weighted spacer pushes the time row to the bottom of the 52 dp column, just above
        // the 16 dp gap.
        Spacer(Modifier.weight(1f))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                viewModel.progressState.position,
                color = AppColors.onDark.primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.default,
                maxLines = 1,
            )
            Text(
                "/",
                color = AppColors.onDark.primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.default,
                maxLines = 1,
            )
            Text(
                viewModel.progressState.duration,
                color = AppColors.onDark.secondary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.default,
                maxLines = 1,
            )
        }
        Gap(16.dp)
    }
}

/**
 * Bouncing "new" badge. After each 500 ms wait the image rises 30 px in 200 ms, and the reversed
 * iteration brings it back down; this repeats forever.
 */
@Composable
fun AnimatedIcon(autoMirror: Boolean = false) {
    val transition = rememberInfiniteTransition()
    val offsetY = transition.animateFloat(
        initialValue = 0f,
        targetValue = -30f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 200, delayMillis = 500, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "",
    )
    // The box is 30 dp wide, shifted 22 dp along x and mirrored in RTL when autoMirror is set.
    Box(
        Modifier
            .width(30.dp)
            .mirrorInRtl(autoMirror)
            .offset(x = 22.dp)
            .graphicsLayer {
                // translationY is applied in the graphics layer, so the bounce moves the drawing
                // only and leaves layout untouched.
                translationY = offsetY.value
                // Anchors layer transforms at the bottom-left corner of the badge.
                transformOrigin = TransformOrigin(0f, 1f)
            }
    ) {
        Image(
            painter = painterResource(R.drawable.icon_player_new),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
        )
    }
}

/**
 * Icon button used by OptionBar. The ripple and click sit on the image, while the optional "new"
 * badge, red dot and extra content are stacked in the same top-centered box.
 */
@Composable
fun OptionButton(
    iconRes: Int,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    contentScale: ContentScale = ContentScale.Inside,
    showRedDot: Boolean = false,
    autoMirror: Boolean = false,
    enabled: Boolean = true,
    showNewTag: Boolean = false,
    alpha: Float = 1f,
    content: @Composable BoxScope.() -> Unit = {},
    onClick: () -> Unit,
) {
    Box(modifier, contentAlignment = Alignment.TopCenter) {
        // alpha only dims the icon; clicks are still handled unless enabled is false.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .mirrorInRtl(autoMirror)
                .alpha(alpha)
                .rippleClickable(20.dp, enabled, onClick = { onClick() }),
            contentScale = contentScale,
        )
        if (showNewTag) {
            AnimatedIcon(autoMirror)
        }
        // The red dot is hidden whenever the icon is dimmed: with alpha 0.5 it is not drawn, with
        // alpha 1 it is.
        if (showRedDot && alpha == 1f) {
            RedDot(Modifier.align(Alignment.TopCenter).padding(start = 32.dp))
        }
        // Extra content, such as the sleep timer label, is composed last and draws above the icon.
        content()
    }
}

/**
 * Playback control row. Previous, play/pause and next sit in the middle, with optional play mode
 * and playlist buttons at the sides; weighted spacers share out the free width so the group stays
 * centered.
 */
@Composable
fun PlayControlRow(
    viewModel: MusicPlayViewModel,
    showSideButtons: Boolean = true,
    exitImmersiveOnClick: Boolean = true,
) {
    // Holds the static icons, Lottie assets and size flags for the current player style; every
    // button below reads it.
    val playStyle = viewModel.playStyleIcon
    Row(Modifier.fillMaxWidth()) {
        WeightSpacer()
        if (showSideButtons) {
            // playMode 1 shows loop all, 2 loop one and 3 random; any other value also falls back
            // to loop all.
            val playModeIcon = when (viewModel.viewState.playMode) {
                1 -> R.drawable.icon_loop_all
                2 -> R.drawable.icon_loop_one
                3 -> R.drawable.icon_loop_random
                else -> R.drawable.icon_loop_all
            }
            Image(
                painter = painterResource(playModeIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterVertically)
                    .rippleClickable(20.dp) { viewModel.handleAction(PlayerUiEvent.SleepTimerEvent) },
                contentScale = ContentScale.Inside,
            )
            WeightSpacer()
        }

        // Previous button: 68 dp for large styles, 52 dp otherwise. It is mirrored in RTL and
        // clickable only when viewState.hasPrevious is true.
        Box(
            Modifier
                .padding(end = 10.dp)
                .size(if (playStyle.isLarge) 68.dp else 52.dp)
                .align(Alignment.CenterVertically)
                .mirrorInRtl()
                .rippleClickable(26.dp, viewModel.viewState.hasPrevious) {
                    viewModel.handleAction(PlayerUiEvent.Previous)
                },
            contentAlignment = Alignment.Center,
        ) {
            // Static styles show a plain image. Other styles play the style's Lottie asset with
            // iterations -1 and use the static icon as placeholder.
            if (playStyle.useStaticIcon) {
                Image(
                    painter = painterResource(playStyle.previousIcon),
                    contentDescription = null,
                    contentScale = ContentScale.Inside,
                )
            } else {
                LottieAssetImage(
                    playStyle.previousLottie,
                    if (playStyle.isLarge) ContentScale.FillHeight else ContentScale.Inside,
                    iterations = -1,
                    placeholderRes = playStyle.previousIcon,
                    animateChange = false,
                )
            }
        }

        // Play/pause button, always 68 dp. Tapping it while paused with exitImmersiveOnClick set
        // leaves immersive mode before the action is sent.
        Box(
            Modifier
                .size(68.dp)
                .align(Alignment.CenterVertically)
                .rippleClickable(34.dp) {
                    if (!viewModel.playInfo().isPlaying && exitImmersiveOnClick) {
                        PlayerScreenState.setImmersive(false)
                    }
                    viewModel.handleAction(PlayerUiEvent.Stop)
                },
            contentAlignment = Alignment.Center,
        ) {
            if (playStyle.useStaticIcon) {
                Image(
                    painter = painterResource(
                        if (viewModel.playInfo().isPlaying) playStyle.pauseIcon else playStyle.playIcon
                    ),
                    contentDescription = null,
                )
            } else {
                // Both the pause and play animations stay composed and are switched by alpha 1/0
                // rather than swapped. Each keeps its own animation state across toggles.
                LottieAssetImage(
                    playStyle.pauseLottie,
                    if (playStyle.isLarge) ContentScale.FillHeight else ContentScale.Inside,
                    modifier = Modifier.alpha(if (viewModel.playInfo().isPlaying) 1f else 0f),
                    iterations = -1,
                    placeholderRes = playStyle.pauseIcon,
                    animateChange = true,
                )
                LottieAssetImage(
                    playStyle.playLottie,
                    if (playStyle.isLarge) ContentScale.FillHeight else ContentScale.Inside,
                    modifier = Modifier.alpha(if (viewModel.playInfo().isPlaying) 0f else 1f),
                    iterations = -1,
                    placeholderRes = playStyle.playIcon,
                    animateChange = true,
                )
            }
        }

        // Next button, laid out like the previous button and clickable only when hasNext is true.
        // With exitImmersiveOnClick set, it leaves immersive mode on every tap, whether or not
        // music is playing.
        Box(
            Modifier
                .padding(start = 10.dp)
                .size(if (playStyle.isLarge) 68.dp else 52.dp)
                .align(Alignment.CenterVertically)
                .mirrorInRtl()
                .rippleClickable(26.dp, viewModel.viewState.hasNext) {
                    if (exitImmersiveOnClick) {
                        PlayerScreenState.setImmersive(false)
                    }
                    viewModel.handleAction(PlayerUiEvent.Next)
                },
            contentAlignment = Alignment.Center,
        ) {
            if (playStyle.useStaticIcon) {
                Image(
                    painter = painterResource(playStyle.nextIcon),
                    contentDescription = null,
                    contentScale = ContentScale.Inside,
                )
            } else {
                // The scale condition is written the other way round from the previous button but
                // gives the same result: Inside for small styles, FillHeight for large ones.
                LottieAssetImage(
                    playStyle.nextLottie,
                    if (!playStyle.isLarge) ContentScale.Inside else ContentScale.FillHeight,
                    iterations = -1,
                    placeholderRes = playStyle.nextIcon,
                    animateChange = false,
                )
            }
        }

        // The right-hand side button opens the playlist dialog.
        if (showSideButtons) {
            WeightSpacer()
            Image(
                painter = painterResource(R.drawable.icon_detail_playlist),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.CenterVertically)
                    .rippleClickable(20.dp) { viewModel.handleAction(UiRequest.ShowPlaylistDialog(true)) },
                contentScale = ContentScale.Inside,
            )
        }
        // The closing spacer balances the opening one, so the middle buttons stay centered.
        WeightSpacer()
    }
}

/**
 * Seek row with a rewind button, the slider and a forward button. Each value change while dragging
 * sends a seek action and marks dragging; finishing the drag sends one more action and clears the
 * drag flag.
 */
@Composable
fun SeekBarRow(viewModel: MusicPlayViewModel, onDragStateChange: (Boolean) -> Unit) {
    // Read so the slider label can swap the order of position and duration.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Rewind sends FallBackProgress with its default argument and logs a "rewind" play action.
        Image(
            painter = painterResource(R.drawable.icon_music_fallback_10s),
            contentDescription = null,
            modifier = Modifier
                .mirrorInRtl()
                .size(24.dp)
                .rippleClickable(20.dp) {
                    viewModel.handleAction(PlayerUiEvent.FallBackProgress())
                    AnalyticsEvents.log("play_action", "act" to "rewind")
                },
            contentScale = ContentScale.Fit,
        )
        Gap(4.dp)
        // secondaryValue shows buffered progress behind the played part of the track.
        MusicSlider(
            value = viewModel.progressState.progress,
            onValueChange = {
                viewModel.handleAction(PlayerUiEvent.SeekAction(it))
                onDragStateChange(true)
            },
            modifier = Modifier.weight(1f),
            onValueChangeFinished = {
                viewModel.handleAction(PlayerUiEvent.Share)
                onDragStateChange(false)
            },
            colors = MusicSliderDefaults.colors(
                thumbColor = Color.White,
                activeTrackColor = Color.White,
                inactiveTrackColor = Color.White.copy(alpha = 0.2f),
            ),
            secondaryValue = viewModel.progressState.bufferProgress,
            label = if (isRtl) {
                // The label order follows layout direction. With position "1:05" and duration
                // "3:30", it reads "3:30/1:05" in RTL and "1:05/3:30" otherwise.
                viewModel.progressState.duration + "/" + viewModel.progressState.position
            } else {
                viewModel.progressState.position + "/" + viewModel.progressState.duration
            },
        )
        Gap(4.dp)
        // Forward sends FastForwardProgress with its default argument and logs a play action.
        Image(
            painter = painterResource(R.drawable.icon_music_forward_10s),
            contentDescription = null,
            modifier = Modifier
                .mirrorInRtl()
                .size(24.dp)
                .rippleClickable(20.dp) {
                    viewModel.handleAction(PlayerUiEvent.FastForwardProgress())
                    AnalyticsEvents.log("play_action", "act" to "foward")
                },
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * For mediaType 8 the row also fades out in full-screen mode; other types show it whenever its
 * parent is visible.
 */
@Composable
fun SeekBar(viewModel: MusicPlayViewModel, onDragStateChange: (Boolean) -> Unit) {
    if (viewModel.viewState.mediaType == 8) {
        FadeVisibility(visible = { !viewModel.dialogState.showPlayFullScreenPage }) {
            SeekBarRow(viewModel, onDragStateChange)
        }
    } else {
        SeekBarRow(viewModel, onDragStateChange)
    }
}

/**
 * Top bar with a back arrow on the left. The right side holds an exit button when showExit is set,
 * otherwise an equalizer button when showEqualizer is set; exit wins when both are true.
 */
@Composable
fun PlayTopBar(
    visible: () -> Boolean,
    onBack: () -> Unit,
    onEqualizerClick: () -> Unit = {},
    showEqualizer: Boolean = true,
    onExitClick: () -> Unit = {},
    showExit: Boolean = false,
) {
    // visible is a lambda but is invoked here during composition, so the bar animates whenever the
    // state it reads changes.
    AnimatedVisibility(
        visible = visible(),
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(200)),
    ) {
        Box(Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(R.drawable.icon_arrow_down),
                contentDescription = "back",
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(2.dp)
                    .size(52.dp)
                    .rippleClickable(26.dp, onClick = onBack),
                contentScale = ContentScale.Inside,
            )
            if (showExit) {
                Image(
                    painter = painterResource(R.drawable.icon_exit),
                    contentDescription = null,
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(8.dp)
                        .align(Alignment.TopEnd)
                        .size(40.dp)
                        .rippleClickable(20.dp) { onExitClick() },
                    contentScale = ContentScale.Inside,
                )
            } else if (showEqualizer) {
                // The red dot starts visible when the equalizer entrance state is 2, read once per
                // composition of this bar. Tapping hides it locally; the preference is not changed
                // here.
                val showRedDot = remember { mutableStateOf(PlayerPreferences.equalizerEntranceState == 2) }
                Image(
                    painter = painterResource(R.drawable.icon_music_equalizer),
                    contentDescription = null,
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(8.dp)
                        .align(Alignment.TopEnd)
                        .size(40.dp)
                        .rippleClickable(20.dp) {
                            showRedDot.value = false
                            onEqualizerClick()
                        },
                    contentScale = ContentScale.Inside,
                )
                if (showRedDot.value) {
                    RedDot(Modifier.align(Alignment.TopEnd).padding(top = 38.dp, end = 10.dp))
                }
            }
        }
    }
}

/**
 * Song name as marquee text, with the artist below on one ellipsized line, both centered under the
 * status bar.
 */
@Composable
fun SongInfo(viewModel: MusicPlayViewModel) {
    Column(
        Modifier
            .statusBarsPadding()
            .padding(top = 16.dp)
            .padding(horizontal = 36.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        MarqueeText(
            text = viewModel.playInfo().name,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 12.dp)
                .fillMaxWidth(),
            color = AppColors.onDark.primary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            viewModel.playInfo().artist,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            color = AppColors.onDark.secondary,
            fontSize = 14.sp,
            fontFamily = AppFonts.default,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Option bar under the pager. On the lyrics page it shows right-aligned lyrics tools. On the cover
 * page it shows up to five weighted slots, with the outer icons nudged toward the center.
 */
@Composable
fun OptionBar(pagerState: PagerState, viewModel: MusicPlayViewModel) {
    // Scope tied to this composable and handed to addToPlaylist, so work launched there is
    // cancelled when the bar leaves composition.
    val scope = rememberCoroutineScope()
    Row(Modifier.fillMaxWidth()) {
        if (pagerState.currentPage == 1) {
            Spacer(Modifier.weight(1f))
            // A lyricsStatus below 0 shows no lyrics tools at all. Status 1 adds sync adjust;
            // status 0 with lyrics present adds the auto-scroll toggle.
            if (viewModel.viewState.lyricsStatus >= 0) {
                if (!viewModel.playInfo().isShareHidden()) {
                    Box {
                        Image(
                            painter = painterResource(R.drawable.icon_share),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp).rippleClickable(20.dp) { viewModel.shareLyrics() },
                            contentScale = ContentScale.Inside,
                        )
                    }
                    Gap(12.dp)
                }
                if (viewModel.viewState.lyricsStatus == 1) {
                    Box {
                        Image(
                            painter = painterResource(R.drawable.icon_sync_adjust),
                            contentDescription = null,
                            modifier = Modifier.size(40.dp).rippleClickable(20.dp) { viewModel.showLyricsSyncAdjust() },
                            contentScale = ContentScale.Inside,
                        )
                    }
                    Gap(12.dp)
                } else if (viewModel.viewState.lyricsStatus == 0 && viewModel.hasLyrics()) {
                    // Reads lyricsState from the same PlayStarViewModel lookup that CenterContent
                    // uses, so the toggle changes the state the lyrics page reads.
                    val lyricsState = viewModel<PlayStarViewModel>().lyricsState
                    Image(
                        painter = painterResource(
                            if (lyricsState.autoScroll) R.drawable.icon_lyrics_scroll_on
                            else R.drawable.icon_lyrics_scroll_off
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp).rippleClickable(20.dp) { lyricsState.toggleAutoScroll() },
                        contentScale = ContentScale.Inside,
                    )
                    Gap(12.dp)
                }
                Box {
                    Image(
                        painter = painterResource(R.drawable.icon_lyrics),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp).rippleClickable(20.dp) { viewModel.showLyricsOptions() },
                        contentScale = ContentScale.Inside,
                    )
                }
            }
            Gap(10.dp)
        } else {
            // Shifts the outer icons towards the center, never below zero
            var iconOffset = remember {
                // Example: if the screen width is 1080 and dp2px gives 120 and 24, the result is
                // (216 − 120) / 2 − 24 = 24. A width of 720 gives (144 − 120) / 2 − 24 = −12,
                // which becomes 0; the negated check also turns NaN into 0.
                val offset = (ScreenUtils.screenWidth() / 5 - dp2px(40)) / 2.0f - dp2px(8)
                if (!(offset > 0f)) 0f else offset
            }
            // With dalleZoMode 2 the favorite and add buttons are replaced by one equalizer
            // button, and the style button is not shifted.
            val isDalleZoHost = viewModel.viewState.dalleZoMode == 2
            if (isDalleZoHost) {
                WeightSpacer()
                OptionButton(
                    R.drawable.icon_music_equalizer,
                    Modifier.weight(1f),
                    showRedDot = viewModel.viewState.showRedDot,
                ) { viewModel.openEqualizer() }
            } else {
                val favoriteIcon = if (viewModel.viewState.isFavorite) R.drawable.icon_playlist_favorite_aduio
                else R.drawable.icon_playlist_unfavorite_audio
                val favoriteOffset = iconOffset
                // For widget music the favorite and add buttons are drawn at half alpha; their
                // clicks still go through.
                OptionButton(
                    favoriteIcon,
                    Modifier.weight(1f).graphicsLayer { translationX = favoriteOffset },
                    alpha = if (viewModel.currentMusic?.isWidgetMusic() == true) 0.5f else 1f,
                ) { viewModel.toggleFavorite() }
                val addOffset = favoriteOffset
                OptionButton(
                    R.drawable.icon_music_add_to_playlist,
                    Modifier.weight(1f).graphicsLayer { translationX = addOffset },
                    alpha = if (viewModel.currentMusic?.isWidgetMusic() == true) 0.5f else 1f,
                ) { viewModel.addToPlaylist(scope) }
                iconOffset = addOffset
            }

            // The DalleZo entry needs the config enabled and current music that is not a local
            // video or local converted video; a null currentMusic passes both checks. Otherwise a
            // sleep timer button with its label takes the slot.
            if (viewModel.dalleZoConfig.isEnabled() &&
                viewModel.currentMusic?.isLocalVideo() != true &&
                viewModel.currentMusic?.isLocalConvertVideo() != true
            ) {
                // The slot reports its layout coordinates to the view model each time it is
                // positioned.
                Box(
                    Modifier.weight(1f).onGloballyPositioned { viewModel.onDalleZoIconPositioned(it) },
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Box(Modifier.size(40.dp).rippleClickable(20.dp) { viewModel.onDalleZoClick() }) {
                        // A static icon is shown during a DalleZo session; otherwise a looping
                        // Lottie animation is shown.
                        if (viewModel.viewState.dalleZoMode != 0) {
                            Image(
                                painter = painterResource(R.drawable.icon_lt_sen_msg_entrance),
                                contentDescription = null,
                                modifier = Modifier.align(Alignment.Center).size(28.dp),
                            )
                        } else {
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.listentogher))
                            val progress by animateLottieCompositionAsState(
                                composition,
                                iterations = LottieConstants.IterateForever,
                            )
                            LottieAnimation(
                                composition = composition,
                                progress = progress,
                                modifier = Modifier.align(Alignment.Center).size(40.dp),
                            )
                        }
                    }
                }
            } else {
                OptionButton(
                    R.drawable.icon_music_clock,
                    Modifier.weight(1f),
                    content = { SleepTimerLabel(viewModel) },
                ) { viewModel.openSleepTimer() }
            }

            val styleIcon = if (viewModel.viewState.newPlayerStyle) R.drawable.icon_player_style_new
            else R.drawable.icon_player_style
            val styleOffset = iconOffset
            // The style button moves left by the same offset the left icons move right, except in
            // the dalleZoMode 2 layout. It is dimmed for online music outside the room flow when
            // no DalleZo session is active.
            OptionButton(
                styleIcon,
                Modifier.weight(1f).graphicsLayer {
                    translationX = if (isDalleZoHost) 0f else -styleOffset
                },
                showNewTag = viewModel.viewState.newPlayerStyle,
                alpha = if (viewModel.currentMusic?.isOnlineMusic() == true &&
                    viewModel.from != "room_details" &&
                    viewModel.viewState.dalleZoMode == 0
                ) 0.5f else 1f,
            ) { viewModel.openPlayerStyle() }

            if (isDalleZoHost) {
                WeightSpacer()
            } else {
                // With dalleZoMode 1 the last slot shares the room; otherwise it opens the more
                // menu with the red dot.
                if (viewModel.viewState.dalleZoMode == 1) {
                    OptionButton(
                        R.drawable.icon_share,
                        Modifier.weight(1f).graphicsLayer { translationX = -styleOffset },
                    ) { viewModel.shareRoom() }
                } else {
                    OptionButton(
                        R.drawable.icon_music_play_more,
                        Modifier.weight(1f).graphicsLayer { translationX = -styleOffset },
                        showRedDot = viewModel.viewState.showRedDot,
                    ) { viewModel.openMoreMenu() }
                }
            }
        }
    }
}

/**
 * Reads the page view model from outside composition. It takes the first key of the "music_play"
 * store and returns that entry if it is a MusicPlayViewModel, or null otherwise.
 */
fun findViewModel(): MusicPlayViewModel? {
    val owner = ViewModelStores.getOrCreate("music_play")
    val store = owner.viewModelStore
    // An empty store has no first key, and a missing entry or a view model of another type both
    // come back as null after the as? cast.
    val firstKey = owner.viewModelStore.keys().toList().getOrNull(0)
    val viewModel = store.get(firstKey ?: "")
    return viewModel as? MusicPlayViewModel
}

/**
 * Applies deep-link style params. It first closes the more menu, playlist and share dialogs and
 * resets the play menu state, then, for "open_related_page", opens the page named by target.
 */
fun handleMusicPlayParams(viewModel: MusicPlayViewModel?, params: MusicPlayDetailsParams, pagerState: PagerState?) {
    if (viewModel != null) {
        viewModel.setDialogState(viewModel.dialogState.copy(
            showMoreDialog = false,
            playMenuState = PlayMenuState(0),
            showPlaylistDialog = false,
            showShareDialog = false,
        ))
    }
    if (params.action == "open_related_page") {
        // Target "0" scrolls the pager to lyrics; "1" to "5" open the equalizer, personalized
        // theme, lyrics options, cool mode settings and custom lyrics; other targets do nothing.
        // The scroll runs in a new MainScope because this function does not suspend, and both
        // branches allow a null view model or pager.
        when (params.target) {
            "0" -> MainScope().launch { pagerState?.animateScrollToPage(1) }
            "1" -> viewModel?.handleAction(UiRequest.ShowEqualizerPage(true))
            "2" -> viewModel?.handleAction(UiRequest.ShowPersonalizeThemePage(true))
            "3" -> viewModel?.handleAction(UiRequest.ShowLyricsOptionDialog(true))
            "4" -> viewModel?.handleAction(UiRequest.ShowCoolModeSettingPage(true))
            "5" -> viewModel?.handleAction(UiRequest.ShowLyricsCustomDialog(true))
            else -> {}
        }
    }
}
