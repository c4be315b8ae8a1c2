/*
 * Builds the grid item content for a playlist, where each index is either an ad slot or a playlist
 * entry. Ad entries go to ComposeAdView with fixed index and position and the shared
 * playlistState. Other entries get column-dependent padding and are drawn by GridSingleChoiceItem,
 * which receives the selection, display flags and click callbacks unchanged.
 */
package app.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ad.bottombanner.ComposeAdView
import com.raldanor.musicplayer.R

fun PlaylistItemLambda(
    items: List<GridItem>,
    playlistState: MutableState<Int>,
    selectedId: String,
    showIndex: Boolean,
    showCover: Boolean,
    itemElevation: Float,
    isEnabled: Boolean,
    onItemClick: (Int) -> Unit,
    onItemLongClick: (Int) -> Unit,
    itemContent: Function4<LazyItemScope, Int, Composer, Int, Unit>
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    if (item.isAd) {
        ComposeAdView(
            adIndex = 0,
            adPosition = 0,
            adState = playlistState,
            adItem = item,
            layoutId = R.layout.layout_ad_playlist
        )
    } else {
        val position = item.gridPosition
        // A negative gridPosition means the item is not placed in the three-column layout, so it
        // gets full width with no padding.
        val modifier = if (position >= 0) {
            // Three columns: outer edges get 10dp, inner gaps 5dp on each side
            val column = position % 3
            // Example: position 4 is column 1 and gets 5dp on both sides. Position 5 is column 2
            // and gets start 0dp and end 10dp. Each gap between neighbouring cells therefore adds
            // up to 5dp.
            Modifier.padding(
                start = when (column) {
                    0 -> 10.dp
                    1 -> 5.dp
                    else -> 0.dp
                },
                end = when (column) {
                    0 -> 0.dp
                    1 -> 5.dp
                    else -> 10.dp
                }
            ).fillMaxWidth()
        } else {
            Modifier.fillMaxWidth()
        }
        // The item counts as selected only when its key equals selectedId.
        GridSingleChoiceItem(
            modifier,
            8,
            item,
            selectedId == item.key,
            showIndex,
            showCover,
            itemElevation,
            isEnabled,
            onItemClick,
            onItemLongClick,
            itemContent
        )
    }
}
