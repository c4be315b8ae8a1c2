/*
 * Shows choice items in a fixed three-column lazy grid and marks the one whose key equals itemKey
 * as selected. The caller draws each tile from the item and its selected flag, and the grid wraps
 * each tile in a clickable box that reports taps.
 */
package app.ui.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A three-column grid of SingleChoiceItem, the one keyed itemKey shown as selected. refreshAction
 * runs each time the grid enters the composition; a click hands the item to onItemClick.
 */
@Composable
fun SingleChoiceGrid(
    modifier: Modifier = Modifier,
    gridState: LazyGridState,
    itemKey: String,
    items: List<SingleChoiceItem>,
    itemSpacing: Dp,
    reverseLayout: Boolean = false,
    refreshAction: () -> Unit = {},
    content: @Composable (SingleChoiceItem, Boolean) -> Unit,
    onItemClick: (SingleChoiceItem) -> Unit,
) {
    // Keyed on Unit, so refreshAction runs once each time the grid enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { refreshAction() }
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        state = gridState,
        reverseLayout = reverseLayout,
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalArrangement = Arrangement.spacedBy(itemSpacing),
    ) {
        // Item keys let the grid keep each tile's state with its item; lazy grids reject duplicate
        // keys.
        items(items, key = { it.key }) { item ->
            Box(Modifier.clickable { onItemClick(item) }) {
                content(item, item.key == itemKey)
            }
        }
    }
}
