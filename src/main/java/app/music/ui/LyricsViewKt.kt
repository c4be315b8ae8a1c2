/*
 * Shows synced lyrics in a fixed-height list and keeps the current line in place.
 * TwoLineLyricsView logs a show event and draws one row per lyric line. When scrolling is enabled,
 * it re-runs a scroll effect whenever state.currentLine changes: the first scroll jumps, later
 * ones animate. LyricLine animates scale and alpha over 300 ms as a line becomes or stops being
 * current.
 */
package app.music.ui

import app.util.AnalyticsEvents as Analytics
import android.text.TextUtils
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ads.policy.PlacementPolicy.fadingEdges as fadingEdge
import app.music.PlayerController
import java.util.Locale
import app.lyric.FadingEdges
import app.lyric.LyricsViewState
import activity.alphaLayer
import app.compose.dpToPx

@Composable
fun TwoLineLyricsView(
    state: LyricsViewState,
    textAlign: TextAlign = TextAlign.Start
) {
    val listState = rememberLazyListState()
    // The first scroll jumps without animation
    val enableUpdate = remember { mutableStateOf(true) }

    // Keyed on Unit, so both events are logged once each time the view enters composition; a null
    // play info is reported as local.
    LaunchedEffect(Unit) {
        Analytics.musicNews(
            event = "lyrics_page_show",
            locate = "2",
            type = if (PlayerController.getPlayInfoFlow().value?.isRoomMusic() == true) "room" else "local",
        )
        Analytics.logFirebaseEvent(null, "lyrics_show")
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .fadingEdge(FadingEdges(top = 20.dp, bottom = 20.dp)),
        state = listState,
        contentPadding = PaddingValues(top = 30.dp, bottom = 80.dp),
    ) {
        items(state.lyrics.size) { index ->
            MusicListItemRenderer(state, index, textAlign)
        }
    }

    if (state.scrollEnabled) {
        // While any scroll is in progress, the effect skips that line change rather than fighting
        // the running scroll.
        val isScrolling = remember { derivedStateOf { listState.isScrollInProgress } }
        LaunchedEffect(state.currentLine) {
            val currentLine = state.currentLine
            // A negative currentLine means there is no line to follow, so nothing scrolls.
            if (currentLine >= 0 && !isScrolling.value) {
                val visibleItems = listState.layoutInfo.visibleItemsInfo
                val cur = if (visibleItems.isNotEmpty()) {
                    visibleItems.find {
                        it.index == currentLine
                    }?.offset?.toFloat()
                } else {
                    0f
                }

                when {
                    // This branch uses up the one-time jump flag; with no items laid out, cur is
                    // 0, so the flag is spent without moving the list.
                    enableUpdate.value -> {
                        enableUpdate.value = false
                        if (cur != null) {
                            listState.scrollBy(cur)
                        } else {
                            listState.scrollToItem(currentLine, 0)
                        }
                    }

                    // A visible line slides by its offset over 300 ms; an off-screen line is
                    // reached through animateScrollToItem.
                    cur != null -> listState.animateScrollBy(cur, tween(300))
                    else -> listState.animateScrollToItem(currentLine)
                }
            }
        }
    }
}

@Composable
fun LyricLine(
    cur: Boolean, playing: Boolean, text: String,
    textAlign: TextAlign, curScale: Float = 1.11f,
    normalScale: Float = 1.0f, curAlpha: Float = 1.0f, normalAlpha: Float = 0.4f
) {
    val scale = if (cur) curScale else normalScale
    val textScale = animateFloatAsState(scale, tween(300, easing = LinearEasing), label = "")

    // Other lines are dimmed to normalAlpha while playing and fully hidden when not playing, so
    // only the current line shows then.
    val alpha = if (cur) curAlpha else if (playing) normalAlpha else 0.0f
    val textAlpha = animateFloatAsState(alpha, tween(300, easing = LinearEasing), label = "")

    // Read once per composition of this line, so a later locale change only takes effect when the
    // line is composed anew.
    val isRtlText = remember {
        val locale = Locale.getDefault()
        val textDirection =
            TextUtils.getLayoutDirectionFromLocale(locale)
        textDirection == android.util.LayoutDirection.RTL
    }
    // The graphicsLayer block is remembered per textScale and textAlign.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(
            start = 24.dp, end = 36.dp
        )
        .alphaLayer(textAlpha.value)
        .graphicsLayer(
            remember(textScale, textAlign) { GraphicsLayerAlphaScale(textAlign, isRtlText, textScale) }
        )
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        // Bold white 18 sp text with a dark shadow; its 1 dp offset and 2 dp blur are converted to
        // pixels.
        Text(
            text = text, modifier = modifier, color = Color.White,
            fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = textAlign,
            style = LocalTextStyle.current.copy(
                shadow = Shadow(
                    color = Color(0x80000000),
                    offset = Offset(0f, dpToPx(1)),
                    blurRadius = dpToPx(2)
                )
            )
        )
    }
}
