/*
 * Vertical wheel selector: a fixed-size lazy column of equal-height rows over selector content in
 * a centered box. Padding lets every row reach the middle slot, and snap flinging settles on whole
 * rows. The scroll-position index is the selection; it stays fully opaque and goes to onSelected
 * on each change.
 */
package app.ui.widget

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

@OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)
@Composable
fun WheelPicker(
    modifier: Modifier = Modifier,
    count: Int,
    visibleItemCount: Int,
    size: DpSize,
    initialIndex: Int = 0,
    unselectedAlpha: Float = 0.2f,
    itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    selectorContent: @Composable BoxScope.() -> Unit,
    onSelected: (Int) -> Unit = {}
) {
    val listState = rememberLazyListState(initialIndex)
    // Snap layout info for the list, with no end content padding
    val snapperLayoutInfo = dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo(listState, dev.chrisbanes.snapper.SnapOffsets.Start,
        endContentPadding = 0.dp)
    // derivedStateOf means only index changes, not every offset change, reach the effect below.
    val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // Restarts on each index change, so onSelected also fires once for the initial index.
    LaunchedEffect(firstVisibleItemIndex) { onSelected(firstVisibleItemIndex) }
    Box(modifier, contentAlignment = Alignment.Center) {
        // Drawn before the list, so the selector sits beneath the rows.
        selectorContent()
        // Vertical padding that lets the first and last items reach the middle row
        val padding = size.height / visibleItemCount * ((visibleItemCount - 1) / 2)
        LazyColumn(
            Modifier.height(size.height).width(size.width),
            state = listState,
            contentPadding = PaddingValues(vertical = padding),
            flingBehavior = rememberSnapFlingBehavior(listState)
        ) {
            items(count) { index ->
                Box(
                    Modifier
                        .height(size.height / visibleItemCount)
                        .width(size.width)
                        .alpha(if (index == listState.firstVisibleItemIndex) 1f else unselectedAlpha),
                    contentAlignment = Alignment.Center
                ) {
                    itemContent(index)
                }
            }
        }
    }
}
