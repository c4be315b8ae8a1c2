/*
 * Renders song lyrics in Compose in one of two modes, chosen from the shared LyricsViewState.
 * While playing, a lazy list keeps the current timed line in view. Otherwise, a plain scrolling
 * column keeps its pixel position in step with the state's scrollProgress and progress animation.
 * Both modes draw each line through LyricLine, which animates scale and alpha from a playing flag
 * and takes its alignment and sp size from the state's startOffset and endOffset values. The
 * static mode also writes its measured scrollable range to progressMax and restarts the state's
 * progress animation when that range changes.
 */
package app.lyric

import android.text.TextUtils
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ads.policy.PlacementPolicy.fadingEdges as fadingEdge
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.ui.draw.alpha
import app.compose.noIndicationClickable
import app.compose.dpToPx
import app.dallezo.AppPrefs

/**
 * The mode is chosen again on every recomposition. The preference effect is keyed on Unit, so it
 * runs once when this composable enters composition, not on each mode change.
 */
@Composable
fun AppLyricView(modifier: Modifier = Modifier, state: LyricsViewState, height: Float) {
    if (state.isPlaying.value) {
        LrcLyricView(modifier, state, height)
    } else {
        StaticLyricView(modifier, state, height)
    }
    LaunchedEffect(Unit) {
        // Preference reads and writes run on Dispatchers.IO. The first flag is cleared only when
        // it is set, and the second value is reset whenever it holds anything other than 4.
        withContext(Dispatchers.IO) {
            if (AppPrefs.getShowLyricsGuide2()) {
                AppPrefs.disableLyricsGuide()
            }
            if (AppPrefs.getShowLyricsGuideSecond2() != 4) {
                AppPrefs.resetLyricsGuideSecond()
            }
        }
    }
}

@Composable
fun LrcLyricView(modifier: Modifier = Modifier, state: LyricsViewState, height: Float) {
    val listState = rememberLazyListState()
    // The vertical padding lets the first and last lines reach the middle. With height 300 it is
    // (300 - 26) / 2 = 137 dp above and below. When not playing, a fixed 20 dp is used.
    val offset = if (state.isPlaying.value) (height - 26) / 2 else 20f
    LazyColumn(
        modifier = modifier.fillMaxSize().fadingEdge(FadingEdges(top = 20.dp, bottom = 20.dp)),
        state = listState,
        contentPadding = PaddingValues(vertical = offset.dp)
    ) {
        val lyrics = state.lyrics
        items(lyrics.size) { index ->
            val line = lyrics[index]
            // Only the line whose index equals getLineIndex() is marked playing. The state's
            // startOffset feeds the alignment and endOffset feeds the font size in sp.
            LyricLine(
                playing = index == state.getLineIndex(),
                text = line.content,
                onClick = { },
                alignment = state.startOffset.value,
                color = state.endOffset.value
            )
        }
    }
    if (state.isPlaying.value) {
        // derivedStateOf makes readers react only to changes of the scroll-in-progress flag, not
        // to every scroll frame.
        val isScrolling by remember { derivedStateOf { listState.isScrollInProgress } }
        val playingIndex = state.getLineIndex()
        // Keyed on the playing index, so each line change cancels any running scroll animation and
        // starts a new one. Nothing happens while the user is dragging or when the index is
        // negative.
        LaunchedEffect(playingIndex) {
            val pos = state.getLineIndex()
            if (pos >= 0 && !isScrolling) {
                val visibleItems = listState.layoutInfo.visibleItemsInfo
                // Distance to the current line if it is visible, 0 when nothing is laid out yet
                val itemOffset = if (visibleItems.isEmpty()) {
                    0f
                } else {
                    visibleItems.find { item -> item.index == pos }?.offset?.toFloat()
                }
                // A visible line is animated by its layout offset over 300 ms. A line outside the
                // viewport gets a null offset and is reached with animateScrollToItem instead.
                if (itemOffset != null) {
                    listState.animateScrollBy(itemOffset, androidx.compose.animation.core.tween(300))
                } else {
                    listState.animateScrollToItem(pos)
                }
            }
        }
    }
}

/**
 * fontSize and inactiveSize are the scale targets for playing and non-playing lines, activeSize
 * and scale are their alpha targets, and color is the text size in sp. An alignment of 1 means
 * start-aligned; any other value centres the text.
 */
@Composable
fun LyricLine(
    playing: Boolean,
    text: String,
    onClick: () -> Unit,
    fontSize: Float = 1.1f,
    inactiveSize: Float = 1.0f,
    activeSize: Float = 1.0f,
    scale: Float = 0.4f,
    alignment: Int = 2,
    color: Int = 16,
) {
    // Layout direction is read from the default locale once and remembered for this line. It
    // decides which edge a start-aligned line grows from.
    val isRtl = remember {
        android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == android.util.LayoutDirection.RTL
    }

    // Scale springs between the two targets with light damping; with the defaults a playing line
    // grows to 1.1x.
    val animatedScale by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (playing) fontSize else inactiveSize,
        animationSpec = androidx.compose.animation.core.spring(
            dampingRatio = 0.75f,
            stiffness = 200f
        ),
        label = ""
    )

    // With the defaults, non-playing lines fade to alpha 0.4 and playing ones return to 1.0.
    val animatedAlpha by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (playing) activeSize else scale,
        label = ""
    )

    // Start-aligned lines drop the leading padding and take 36 dp on the trailing side; centred
    // lines get 18 dp on both sides.
    val paddingStart = if (alignment == 1) 0.dp else 18.dp
    val paddingEnd = if (alignment == 1) 36.dp else 18.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noIndicationClickable(onClick = onClick)
            .padding(vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = paddingStart, end = paddingEnd)
                .alpha(animatedAlpha)
                .graphicsLayer {
                    scaleX = animatedScale
                    scaleY = animatedScale
                    // Start-aligned lines scale from their leading edge, centered ones from the middle
                    transformOrigin = when (alignment) {
                        1 -> if (isRtl) androidx.compose.ui.graphics.TransformOrigin(1f, 0.5f) else androidx.compose.ui.graphics.TransformOrigin(0f, 0.5f)
                        else -> androidx.compose.ui.graphics.TransformOrigin(0.5f, 0.5f)
                    }
                },
            color = Color.White,
            fontSize = color.sp,
            textAlign = if (alignment == 1) androidx.compose.ui.text.style.TextAlign.Start else androidx.compose.ui.text.style.TextAlign.Center,
            style = LocalTextStyle.current.copy(
                shadow = androidx.compose.ui.graphics.Shadow(
                    color = Color(0x80000000),
                    offset = androidx.compose.ui.geometry.Offset(0f, dpToPx(1).toFloat()),
                    blurRadius = dpToPx(2).toFloat()
                )
            )
        )
    }
}

/**
 * Shows every line at full emphasis in a scrollable column. The scroll position is a pixel offset
 * kept in step with state.scrollProgress, and the scrollable range is written to
 * state.progressMax.
 */
@Composable
fun StaticLyricView(modifier: Modifier = Modifier, state: LyricsViewState, height: Float) {
    val scrollState = rememberScrollState()
    val offset = (height - 26) / 2
    Column(
        modifier = modifier
            .fillMaxSize()
            .fadingEdge(FadingEdges(top = 20.dp, bottom = 20.dp))
            .verticalScroll(scrollState)
            .onSizeChanged { size ->
                // Scrollable distance is the content height minus the visible height
                if (size.height > 0) {
                    // Because onSizeChanged follows verticalScroll, size.height is the content
                    // height rather than the viewport height. For example, 2000 px of content in
                    // an 800 px viewport gives a range of 1200.
                    val range = size.height - dpToPx(height)
                    // Only a changed range is stored. If auto-scroll is active and the animator is
                    // not already running, the animation is restarted with -1.
                    if (state.progressMax != range) {
                        state.progressMax = range
                        if (state.scrollActive) {
                            if (state.progressAnimator?.isRunning != true) {
                                state.startProgressAnimation(-1)
                            }
                        }
                    }
                }
            },
        verticalArrangement = Arrangement.Top
    ) {
        // Blank spacers of (height - 26) / 2 dp pad the top and bottom, so the first and last
        // lines can sit near the middle of the view.
        Box(modifier = Modifier.height(offset.dp).width(1.dp))
        state.lyrics.forEach { line ->
            LyricLine(playing = true, text = line.content, alignment = state.startOffset.value, color = state.endOffset.value, onClick = { })
        }
        Box(modifier = Modifier.height(offset.dp).width(1.dp))
    }
    val isScrolling by remember { derivedStateOf { scrollState.isScrollInProgress } }
    // Re-runs whenever a drag starts or stops. Starting a drag cancels the animation. On release,
    // the current pixel offset either restarts the animation from there or, when auto-scroll is
    // off, is copied into scrollProgress.
    LaunchedEffect(isScrolling) {
        val idx = scrollState.value
        if (isScrolling) {
            state.cancelAnimation()
        } else if (state.scrollActive) {
            if (state.progressAnimator?.isRunning != true) {
                state.startProgressAnimation(idx)
            }
        } else {
            state.scrollProgress.value = idx
        }
    }
    if (state.scrollEnabled.value) {
        // Follows scrollProgress by scrolling the difference: a progress of 500 with the column at
        // 320 scrolls 180 px. It is skipped while the user drags, so the programmatic scroll does
        // not compete with the touch.
        LaunchedEffect(state.scrollProgress.value) {
            if (!isScrolling) {
                val idx = state.scrollProgress.value
                scrollState.scrollBy((idx - scrollState.value).toFloat())
            }
        }
    }
}
