package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.currentTextStyle
import com.raldanor.musicplayer.R
import kotlinx.coroutines.launch

/* Shared pieces that the add-songs page and the my-rooms page name in this package. */

/** A scrollable tab row over a pager: one tab a title, tapping one scrolls to its page. */
@Composable
fun PagerTabs(pagerState: PagerState, titles: List<String>) {
    val scope = rememberCoroutineScope()
    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage.coerceIn(0, (titles.size - 1).coerceAtLeast(0)),
        backgroundColor = Color.Transparent,
        contentColor = currentTextStyle().textPrimary,
        edgePadding = 16.dp,
    ) {
        titles.forEachIndexed { index, title ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                text = { Text(title, fontSize = 14.sp) },
            )
        }
    }
}

/** Clickable without a ripple; [radius] is kept for the callers that size their touch target with it. */
fun Modifier.noRippleClick(radius: Dp = Dp.Unspecified, onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = null, indication = null, onClick = onClick)
}

/** Padding below the status bar. */
fun Modifier.statusBarPaddingCompat(): Modifier = statusBarsPadding()

/** The navigation-bar inset of a bottom sheet. */
fun Modifier.sheetInsetsPadding(): Modifier = navigationBarsPadding()

/** A centred empty-list message, with the empty icon above it when [showIcon]. */
@Composable
fun EmptyText(color: Color, textRes: Int, showIcon: Boolean, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        if (showIcon) {
            Image(painterResource(R.drawable.icon_music_empty_new), null, Modifier.size(120.dp).padding(bottom = 12.dp))
        }
        Text(stringResource(textRes), color = color, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/** A cover picture (url, path or resource) through showImage, with a colour shown while it loads. */
@Composable
fun FolderImage(
    model: Any?,
    modifier: Modifier = Modifier,
    placeholder: Int = -1,
    placeholderColor: Color,
    crossfade: Boolean = true,
) {
    showImage(
        model,
        modifier = modifier,
        placeholderModifier = modifier.background(placeholderColor),
        placeholder = placeholder,
        crossfade = crossfade,
    )
}
