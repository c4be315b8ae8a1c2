/*
 * Wraps a LazyColumn in a box that can lay a scroll control over its top-end corner. Depending on
 * the flags, that control is either a section index bar or a draggable thumb. The thumb fades in
 * while the list scrolls or is dragged, then fades out. Its vertical position and the list
 * position are mapped to each other through one progress value between 0 and 1. The same
 * scrollBarSize sets both the size of the thumb and how much of the box's height is left as its
 * track.
 */
package app.ui.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch
import library.Section
import theme.isTintedTheme
import app.theme.currentTextStyle as themeColors
import utils.observeListScroll
import utils.rtlMirror

object ScrollBarLayout {

    val scrollBarSize: Dp = 40.dp

    /**
     * Reading the flag here makes the LaunchedEffect below restart whenever dragging changes.
     */
    fun readFlag(flag: MutableState<Boolean>) = flag.value

    @Composable
    fun renderScrollableList(
        modifier: Modifier = Modifier,
        showScrollbar: Boolean = true,
        visibleScrollbar: Boolean = false,
        sections: List<Section> = emptyList(),
        headerIndexMap: Map<String, Int> = emptyMap(),
        state: LazyListState = rememberLazyListState(),
        content: LazyListScope.() -> Unit
    ) {
        observeListScroll(state)
        BoxWithConstraints(modifier = modifier) {
            LazyColumn(state = state) { content() }
            // visibleScrollbar chooses the section index bar, which uses sections and
            // headerIndexMap; otherwise the draggable thumb is shown, and both are skipped when
            // showScrollbar is false.
            if (showScrollbar) {
                if (visibleScrollbar) {
                    sectionIndexBar(state, sections, headerIndexMap)
                } else {
                    drawScrollBar(state)
                }
            }
        }
    }
}

@Composable
fun BoxWithConstraintsScope.drawScrollBar(state: LazyListState) {
    // The derived state changes only when the boolean flips; a list that fits on screen draws no
    // thumb and remembers none of the state below.
    val canScroll = remember { derivedStateOf { state.canScrollForward || state.canScrollBackward } }
    if (canScroll.value) {
        val scope = rememberCoroutineScope()
        val dragging = remember { mutableStateOf(false) }
        val dragProgress = remember { mutableStateOf(0f) }
        val scrollProgress = remember {
            derivedStateOf {
                val total = state.layoutInfo.totalItemsCount
                // Same mapping as the drag, e.g. first visible index 25 of 101 items gives 0.25; a
                // list scrolled to its end gives 1, and one of at most one item gives 0 rather than
                // dividing by zero.
                if (total <= 1) 0f
                else if (!state.canScrollForward) 1f
                else state.firstVisibleItemIndex.toFloat() / (total - 1)
            }
        }
        // While dragging the thumb follows the finger, otherwise the list position
        val thumbProgress = remember {
            derivedStateOf { if (dragging.value) dragProgress.value else scrollProgress.value }
        }
        val visible = remember { mutableStateOf(false) }
        // Both keys restart the effect, so visibility is recomputed when a scroll starts or stops
        // and when a drag starts or ends.
        LaunchedEffect(state.isScrollInProgress, ScrollBarLayout.readFlag(dragging)) {
            visible.value = state.isScrollInProgress || dragging.value
        }
        // Shows quickly, hides after a delay
        val alphaAnim = animateFloatAsState(
            targetValue = if (visible.value) 1f else 0f,
            animationSpec = tween(
                durationMillis = if (visible.value) 75 else 500,
                delayMillis = if (visible.value) 0 else 500
            ),
            label = ""
        )
        // The thumb's size in pixels, e.g. 40dp at density 3 is 120px.
        val barSizePx = with(LocalDensity.current) { ScrollBarLayout.scrollBarSize.toPx() }
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Example: maxHeight 1000px minus a 120px thumb leaves an 880px track, so
                    // progress 0.5 moves the thumb 440px down.
                    translationY = thumbProgress.value * (constraints.maxHeight - barSizePx)
                    alpha = alphaAnim.value
                }
                .draggable(
                    state = rememberDraggableState { delta ->
                        val track = constraints.maxHeight - barSizePx
                        if (track > 0f) {
                            // A drag of 88px on an 880px track adds 0.1; the clamp keeps the thumb
                            // inside the track.
                            dragProgress.value = (dragProgress.value + delta / track).coerceIn(0f, 1f)
                            val total = state.layoutInfo.totalItemsCount
                            if (total > 0) {
                                scope.launch {
                                    // Example: progress 0.5 with 101 items scrolls to index 50;
                                    // toInt rounds down, so only progress 1 reaches the last
                                    // index.
                                    state.scrollToItem((dragProgress.value * (total - 1)).toInt())
                                }
                            }
                        }
                    },
                    orientation = Orientation.Vertical,
                    startDragImmediately = true,
                    onDragStarted = {
                        dragProgress.value = thumbProgress.value
                        dragging.value = true
                    },
                    onDragStopped = { dragging.value = false }
                )
                .align(Alignment.TopEnd)
                .size(ScrollBarLayout.scrollBarSize)
                .background(Color.Transparent)
        ) {
            // Tinted themes stack a background tinted with the theme's primary color at 70% alpha
            // under a semi-transparent white arrow; other themes draw one icon at the thumb's
            // size.
            if (isTintedTheme()) {
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(R.drawable.icon_scroll_bar_bg),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(themeColors().primary.copy(alpha = 0.7f))
                    )
                    Image(
                        painter = painterResource(R.drawable.icon_scroll_bar_arrow),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(Color(0x80FFFFFF))
                    )
                }
            } else {
                Image(
                    painter = painterResource(R.drawable.icon_scrollbar),
                    contentDescription = null,
                    modifier = Modifier.rtlMirror(false).size(ScrollBarLayout.scrollBarSize)
                )
            }
        }
    }
}
