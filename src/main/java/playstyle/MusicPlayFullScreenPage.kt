/*
 * Builds the full-screen immersive music player in Compose. MusicPlayFullScreenPage keeps the
 * screen on, logs a show event, and routes back presses and a 0 from PageEventBus through
 * pageFinished, which reverses those steps and logs the time spent. Over the main content it
 * stacks a timed switch-song guide, a delayed style tip, the center panel and a bottom banner. The
 * banner writes its height into bottomAdHeight, which the tip and LyricsLayout add to their bottom
 * padding. PlayFullScreenItem picks a renderer from the player style number, then draws the mask,
 * title, artist and lyrics on top.
 */
package playstyle

import app.util.AnalyticsEvents as EventTracker
import app.util.PageEventBus
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dravovo.UiFlags
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import androidx.compose.ui.graphics.Brush
import app.ui.widget.MarqueeText
import app.ui.widget.PlayerCenterPanel
import ads2.AdPlacement
import ad.bottombanner.BannerAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import com.raldanor.musicplayer.ui.music.PlayingLyricsViewModel as LyricsViewModel
import com.raldanor.musicplayer.ui.music.songId
import com.raldanor.musicplayer.ui.music.visible
import app.music.ui.TwoLineLyricsView
import app.music.ui.VinylPlayContent
import app.music.ui.VinylPlayStyle
import app.compose.IconActionButton
import app.compose.pageBackground
import app.musicplay.MusicPlayViewModel
import app.musicplay.PlayAction
import app.theme.currentTextStyle as appColors
import app.theme.AppTypography.montserratFamily as appFontFamily
import app.dallezo.PlayPreferences
import app.dallezo.extractCoverColors
import app.dallezo.playStyleRes
import app.dallezo.playStyleType
import app.dallezo.rememberViewModelStoreOwner
import app.visualizer2.EmptyState

/**
 * Shows two-line lyrics only when the lyrics state belongs to musicId and is visible, so an item
 * for another track shows none. Bottom padding is bottomAdHeight + 226dp - offset, where offset
 * animates from 0 to 100dp over 400ms. With a 50dp banner, the lyrics start at 276dp and slide
 * down to 176dp.
 */
@Composable
fun BoxScope.LyricsLayout(
    musicId: String,
    lyricsViewModel: LyricsViewModel,
    bottomAdHeight: MutableState<Dp>
) {
    // Starts true so the first frame uses a 0dp offset; the effect flips it once, and that change
    // starts the animation.
    var startOffset by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        startOffset = false
    }
    val offset by animateDpAsState(if (startOffset) 0.dp else 100.dp, tween(400), label = "")
    if (musicId == lyricsViewModel.lyricsState.songId.value) {
        val lyricsState = lyricsViewModel.lyricsState
        if (lyricsState.visible.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = bottomAdHeight.value + 226.dp - offset)
            ) {
                TwoLineLyricsView(lyricsState)
            }
        }
    }
}

/**
 * Both view models come from store owners keyed by name; "music_play" is the same key the other
 * composables in this file use for MusicPlayViewModel.
 */
@Composable
fun MusicPlayFullScreenPage() {
    val model: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    val fullScreenModel: PlayFullScreenViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("play_full_screen", false))
    // Seeded once from the stored preference and kept across recompositions; every dismissal path
    // below sets it false and records the guide as shown.
    val showMascotUp = remember {
        mutableStateOf(PlayPreferences.showMascotUpNewDialog2)
    }

    // Runs once when the page enters composition; pageFinished undoes the keep-screen-on flag.
    LaunchedEffect(Unit) {
        //设置屏幕常亮
        ScreenUtils.setKeepScreenOn(true)
        //沉浸式页面显示事件埋点
        EventTracker.logEvent("immersive_page_show", model.pageTag)
    }
    // Remembered so that pageFinished measures the stay from the first composition, not from a
    // recomposition.
    val startTime = remember { System.currentTimeMillis() }

    // Any value other than 0 is ignored; each 0 received calls pageFinished again.
    LaunchedEffect(Unit) {
        // 收到 0 时退出沉浸式页面
        PageEventBus.events().collectLatest {
            if (it == 0) {
                pageFinished(model, startTime)
            }
        }
    }
    // Back always leaves the page, even while the guide overlay is showing.
    BackHandler {
        pageFinished(model, startTime)
    }
    // Starts at 0dp until BannerAd writes the measured banner height into this shared state.
    val bottomAdHeight = remember { mutableStateOf(0.dp) }

    Box(
        modifier = Modifier.fillMaxSize().pageBackground()
    ) {
        // The first callback only dismisses the guide. The second is two-stage: while the guide
        // shows, the first call closes it, and only a later call leaves the page.
        MusicPlayFullScreenContent(
            bottomAdHeight,
            {
                showMascotUp.value = false
                PlayPreferences.markSwitchSongGuideShown()
            },
            {
                if (showMascotUp.value) {
                    showMascotUp.value = false
                    PlayPreferences.markSwitchSongGuideShown()
                } else {
                    pageFinished(model, startTime)
                }
            }
        )
        // Drawn after the content, so the scrim and animation cover it while the guide is shown.
        if (showMascotUp.value) {
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.fullscreen_switch_song_guide))
            val progress by animateLottieCompositionAsState(
                composition,
                iterations = LottieConstants.IterateForever
            )
            // 30% black scrim over the whole page.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)))
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    composition,
                    progress,
                    Modifier.size(240.dp, 186.dp)
                )
                Text(
                    text = stringResource(R.string.fullscreen_switch_song_guide_tip),
                    modifier = Modifier.padding(top = 30.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = appFontFamily
                )
            }
            // Dismisses the guide after 4000ms. The effect lives inside the if, so an earlier
            // dismissal removes it and cancels the delay.
            LaunchedEffect(Unit) {
                delay(4000)
                showMascotUp.value = false
                PlayPreferences.markSwitchSongGuideShown()
            }
        }

        // Begins false and turns true after 100ms, so AnimatedVisibility sees a false-to-true
        // change and plays its enter transition. Both the tip and the banner wait on this flag.
        var tipVisible by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            delay(100)
            tipVisible = true
        }
        // Reads the LiveData as state, with false until a value arrives.
        val hideTip by UiFlags.hideFullScreenTip.asFlow().collectAsState(false)

        // In Kotlin, && binds tighter than ||. So style 0 shows the tip even when hideTip is true,
        // while a style from tipStyles or with one of the four listed types needs hideTip to be
        // false.
        if (model.canShowStyleTip()) {
            val style = model.playerState.style
            // 默认样式总是显示；其他样式需受支持且未被隐藏
            if (style == 0 || (PlayStyleConfig.tipStyles.contains(style) || playStyleType(style).let {
                    it == "pureBg" || it == "vinyl" || it == "round1" || it == "round2"
                }) && !hideTip
            ) {
                // The lambda returns the full height, so the tip slides in from below its slot
                // over 1000ms after a 500ms delay.
                AnimatedVisibility(
                    visible = tipVisible,
                    modifier = Modifier.align(Alignment.BottomStart),
                    enter = slideInVertically(tween(1000, 500)) { it }
                ) {
                    // Sits 30dp above the current banner height.
                    EmptyState(
                        Modifier.padding(bottom = bottomAdHeight.value + 30.dp),
                        model.playSetting.showPlayFullScreenPage,
                        fullScreenModel.coverBackground.value
                    )
                }
            }
        }

        // The switch button appears only when the current play style allows it.
        PlayCenterContent {
            PlayerCenterPanel(model.playingState)
            if (model.playStyle.showSwitchButton) {
                IconActionButton(tint = Color.White, onClick = SwitchStyleClick(showMascotUp, model))
            }
        }

        // The banner fades in over 800ms after a 500ms delay, once the tip flag is set and the
        // model allows a banner.
        AnimatedVisibility(
            visible = tipVisible && model.showBottomBanner(),
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(tween(800, 500)),
            exit = fadeOut(tween(200))
        ) {
            // Remembered so that recompositions keep one placement while the banner stays visible.
            val adPlacement = remember { AdPlacement.create("immersive_page_banner") }
            BannerAd("immersive", adPlacement = adPlacement, adHeight = bottomAdHeight)
        }
    }
}

/**
 * Centers content between the title area and the lyrics. Top padding is 73 plus the status bar
 * height, used as dp; bottom padding is 226.5dp plus the banner height when a banner is shown.
 * With a 24 status bar and a 50dp banner, that is 97dp on top and 276.5dp at the bottom.
 */
@Composable
fun PlayCenterContent(
    content: @Composable BoxScope.() -> Unit
) {
    val topPadding = (73 + ScreenUtils.getStatusBarHeight()).dp
    val bottomPadding = 226.5.dp
    val model: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
    // The height comes from the model's bottomBannerHeight, not from the page's bottomAdHeight
    // state; it is 0dp whenever no banner is shown.
    val bannerHeight = if (model.showBottomBanner()) {
        val bannerModel: MusicPlayViewModel =
            viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))
        bannerModel.bottomBannerHeight.value
    } else {
        0.dp
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding, bottom = bottomPadding + bannerHeight),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * One page item for a track. isSelect is a lambda, so renderers can read the current selection
 * lazily.
 */
@Composable
fun PlayFullScreenItem(
    musicPlayInfo: MusicPlayInfo,
    lyricsViewModel: LyricsViewModel,
    bottomAdHeight: MutableState<Dp>,
    isSelect: () -> Boolean
) {
    // 获取外部 ViewModel 实例
    val model: MusicPlayViewModel =
        viewModel(viewModelStoreOwner = rememberViewModelStoreOwner("music_play", false))

    // Local copy of the style, so that the when below switches on the normalized value.
    val currentStyle = remember { mutableStateOf(model.playerState.style) }

    // A style whose playStyleRes is 0 becomes 0 and is written back to the holder. For example,
    // style 12 with no resource sets the holder to 0, the effect reruns once with 0, and no
    // further change follows.
    LaunchedEffect(model.playerState.style) {
        val newStyle = model.playerState.style
        currentStyle.value = if (playStyleRes(newStyle) == 0) 0 else newStyle

        // 更新状态（可能会重新触发 LaunchedEffect）
        model.playerStateHolder.value = model.playerState.copy(style = currentStyle.value)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Styles 1, 3, 4, 8, 9 and 16 to 24 have their own renderers; any other number is resolved
        // through its type string.
        when (currentStyle.value) {
            1 -> {
                // Null until extraction reports back; it is re-extracted whenever musicPlayInfo
                // changes.
                val coverColor = remember { mutableStateOf<Color?>(null) }
                val coverBrush = remember { mutableStateOf<Brush?>(null) }
                LaunchedEffect(musicPlayInfo) {
                    extractCoverColors(musicPlayInfo.cover) { color, brush ->
                        coverColor.value = color
                        coverBrush.value = brush
                    }
                }
                ColorPlayStyleBackground(coverColor.value)
                PlayCenterContent {
                    ColorPlayStyle(
                        musicPlayInfo.cover,
                        coverBrush.value,
                        true,
                        { isSelect() },
                        ColorStyleAction(model)
                    )
                }
            }
            3 -> {
                VinylPlayStyle()
                PlayCenterContent {
                    VinylPlayContent(musicPlayInfo.cover) { isSelect() }
                }
            }
            // Styles without a PlayCenterContent wrapper lay out their own center area.
            4 -> GlassPlayStyle(musicPlayInfo.cover, isSelect())
            8 -> {
                AnimePlayStyle { musicPlayInfo.cover }
                PlayCenterContent {
                    AnimePlayContent(model, musicPlayInfo)
                }
            }
            9 -> {
                MultiCirclePlayStyle()
                PlayCenterContent {
                    MultiCircleCover(musicPlayInfo.cover)
                }
            }
            16 -> GhostPlayStyle()
            17 -> BackdropPlayStyle(musicPlayInfo.cover)
            18 -> VibrantPlayStyle(musicPlayInfo.cover, isSelect())
            19 -> FluidPlayStyle(musicPlayInfo.cover)
            20 -> WaterRipplePlayStyle(musicPlayInfo.cover)
            21 -> WindmillPlayStyle()
            22 -> QuantumPlayStyle()
            23 -> SpiralPlayStyle()
            24 -> ResonancePlayStyle(viewModel = model)
            else -> {
                // Reads the model's style directly rather than currentStyle. The "video" type and
                // unknown types draw no background here.
                when (playStyleType(model.playerState.style)) {
                    "pureBg" -> PureBgStyle(model.playerState.style)
                    "round1" -> Round1PlayStyle(model.playerState.style, model.playStyle.isPlaying)
                    "round2" -> Round2PlayStyle(model.playerState.style, model.playStyle.isPlaying)
                    // video 样式此处不绘制
                    "video" -> {}
                    "vinyl" -> VinylRecordPlayStyle(model.playerState.style, model.playStyle.isPlaying)
                    else -> {}
                }
            }
        }

        // Drawn after every style branch, so the mask, texts and lyrics always sit on top of the
        // background.
        PlayBackgroundMask()
        PlayInfoTexts(musicPlayInfo)
        LyricsLayout(musicPlayInfo.id, lyricsViewModel, bottomAdHeight)
    }
}

/**
 * Title scrolls as a marquee; the artist is cut to one line with an ellipsis. Both sit 16 below
 * the status bar height.
 */
@Composable
fun PlayInfoTexts(musicPlayInfo: MusicPlayInfo) {
    Column(
        modifier = Modifier
            .padding(top = (ScreenUtils.getStatusBarHeight() + 16).dp)
            .padding(horizontal = 36.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val colors = appColors
        MarqueeText(
            musicPlayInfo.title,
            Modifier
                .padding(horizontal = 20.dp)
                .padding(bottom = 12.dp)
                .fillMaxWidth(),
            color = colors.textColorPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
        Text(
            text = musicPlayInfo.artist,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = colors.textColorSecondary,
            fontSize = 14.sp,
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Shared exit path for back presses, a bus value of 0 and the content callback. It records the
 * guide as shown even if it was never dismissed. The duration uses integer division, so 65,400ms
 * is logged as 65 seconds.
 */
fun pageFinished(model: MusicPlayViewModel, startTime: Long) {
    PlayPreferences.markSwitchSongGuideShown()
    //更新状态
    model.updateDialogState(PlayAction.ShowFullScreenPage(false))
    //取消屏幕常亮
    ScreenUtils.setKeepScreenOn(false)
    //沉浸式页面隐藏事件埋点
    EventTracker.logEvent("immersive_page_exit", model.pageTag, (System.currentTimeMillis() - startTime) / 1000)
}
