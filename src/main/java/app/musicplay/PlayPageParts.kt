package app.musicplay

import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppTypography
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldanor.base.utils.ScreenUtils
import ads2.AdManager

/**
 * The small pieces the now-playing page (MusicPlayPageKt) draws with: its colours and font, the
 * seek slider, the play-style animations, red dots, the banner slot and the listen-together layer.
 */

/** Text colours on the page's dark background. */
object AppColors {
    class OnDark(val primary: Color, val secondary: Color)

    val onDark = OnDark(Color.White, Color.White.copy(alpha = 0.6f))
}

/** The page's font. */
object AppFonts {
    val default get() = AppTypography.fontFamily
}

/** Ads the page and its exits show, loaded ahead. */
object AdPreloader {
    fun preload(placement: String) = AdManager.preload(placement)
}

fun isVideoMediaType(mediaType: Int): Boolean = mediaType == 8

fun ScreenUtils.screenWidth(): Int = getScreenWidth()

fun dp2px(dp: Int): Int = (dp * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Mirrors the content horizontally under a right-to-left layout. */
fun Modifier.mirrorInRtl(autoMirror: Boolean = true): Modifier = composed {
    val rtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    if (autoMirror && rtl) graphicsLayer { scaleX = -1f } else this
}

/** The page's base colour under the style background. */
fun Modifier.playPageBackground(): Modifier = background(Color(0xFF121212))

/** A small red dot marking something new. */
@Composable
fun RedDot(modifier: Modifier = Modifier) {
    Box(modifier.size(6.dp).background(Color.Red, CircleShape))
}

/** The sleep timer's countdown under the clock button. */
@Composable
fun BoxScope.SleepTimerLabel(viewModel: MusicPlayViewModel) {
    val text = viewModel.sleepTimerText
    if (text.isNotEmpty()) {
        Text(text, Modifier.align(Alignment.BottomCenter), color = Color.White, fontSize = 10.sp, maxLines = 1)
    }
}

/** The room page's error: a message and a retry tap. */
@Composable
fun ErrorView(color: Color, textRes: Int, onRetry: () -> Unit) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            stringResource(textRes),
            modifier = Modifier.padding(top = 160.dp).clickable(onClick = onRetry).padding(16.dp),
            color = color,
            fontSize = 14.sp,
        )
    }
}

/** A play-style control: the style's Lottie file, or [placeholderRes] while it isn't there. */
@Composable
fun LottieAssetImage(
    path: String,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
    iterations: Int = 1,
    placeholderRes: Int,
    animateChange: Boolean = false,
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.File(path))
    if (path.isEmpty() || composition == null) {
        Image(painterResource(placeholderRes), null, modifier, contentScale = contentScale)
    } else {
        val progress by animateLottieCompositionAsState(composition, iterations = if (iterations < 0) Int.MAX_VALUE else iterations, isPlaying = animateChange || iterations < 0)
        LottieAnimation(composition, progress, modifier, contentScale = contentScale)
    }
}

object MusicSliderDefaults {
    @Composable
    fun colors(thumbColor: Color, activeTrackColor: Color, inactiveTrackColor: Color): SliderColors =
        SliderDefaults.colors(thumbColor = thumbColor, activeTrackColor = activeTrackColor, inactiveTrackColor = inactiveTrackColor)
}

/** The seek slider; [label] is the time shown above it. */
@Composable
fun MusicSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onValueChangeFinished: () -> Unit = {},
    colors: SliderColors = SliderDefaults.colors(),
    secondaryValue: Float = 0f,
    label: String = "",
) {
    Slider(
        value = value.coerceIn(0f, 1f),
        onValueChange = onValueChange,
        modifier = modifier,
        onValueChangeFinished = onValueChangeFinished,
        colors = colors,
    )
}

/** The banner slot at the bottom of the page. */
@Composable
fun BannerAdView(placement: String, adManager: PlayBannerAdState, adListener: () -> Unit) {
    AndroidView(
        factory = { context ->
            com.raldanor.ad.mediator.publish.BannerAdView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tag = placement
            }
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

/** The listen-together layer over the cover page: the room chat's entrance while a room is on. */
@Composable
fun BoxScope.DalleZoLayer(viewModel: MusicPlayViewModel, pagerState: PagerState) {
    val state = viewModel.playerState
    if (viewModel.viewState.dalleZoMode != 0 && state.dalleZoChatEntranceState && pagerState.currentPage == 0) {
        Image(
            painterResource(com.raldanor.musicplayer.R.drawable.icon_lt_sen_msg_entrance),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 96.dp, end = 16.dp)
                .size(40.dp)
                .clickable { viewModel.openChat() },
        )
    }
}

/**
 * AnimatedVisibility without a layout scope: inside the pager's Box the page's ColumnScope
 * receiver would otherwise take the call.
 */
@Composable
fun PlainAnimatedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    enter: androidx.compose.animation.EnterTransition,
    exit: androidx.compose.animation.ExitTransition,
    content: @Composable androidx.compose.animation.AnimatedVisibilityScope.() -> Unit,
) = androidx.compose.animation.AnimatedVisibility(visible, modifier, enter, exit, content = content)
