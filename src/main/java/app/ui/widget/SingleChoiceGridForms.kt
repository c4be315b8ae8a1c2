package app.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/**
 * The single-choice grid as the lock-screen style page calls it: the selected id, the styles,
 * whether a reward is pending, full (titles on one line unless full), the page's visibility,
 * which styles are unlocked (no premium badge), a header, a footer under the grid, and the click.
 */
@Composable
fun SingleChoiceGrid(
    curId: String,
    listId: List<SingleChoiceItem>,
    currentSelect: Boolean,
    full: Boolean,
    visibleState: State<Boolean>,
    shouldEnable: (SingleChoiceItem) -> Boolean,
    headerItem: @Composable () -> Unit,
    footerItem: @Composable () -> Unit,
    onClick: (SingleChoiceItem) -> Unit,
) {
    Column {
        SingleChoiceGrid(
            modifier = Modifier.weight(1f),
            selectionName = curId,
            data = listId,
            usePremiumIcon = !currentSelect,
            simpleMode = !full,
            enabled = visibleState.value,
            filter = shouldEnable,
            header = headerItem,
            onItemClick = onClick,
        )
        footerItem()
    }
}

/**
 * The single-choice grid as the theme page calls it: the selected key, the themes, whether a
 * reward is pending (the premium badge then offers the ad), the page's visibility, which themes
 * are unlocked, each tile's own content (drawn in a Box) and the click.
 */
@Composable
fun SingleChoiceGrid(
    selectedKey: String,
    widgetItems: List<SingleChoiceItem>,
    rewardPending: Boolean,
    tabs: State<Boolean>,
    isShared: (SingleChoiceItem) -> Boolean,
    itemContent: @Composable BoxScope.(SingleChoiceItem, Boolean) -> Unit,
    itemClick: (SingleChoiceItem) -> Unit,
) {
    SingleChoiceGrid(
        selectionName = selectedKey,
        data = widgetItems,
        usePremiumIcon = !rewardPending,
        enabled = tabs.value,
        filter = isShared,
        itemContent = { item, selected -> Box { itemContent(item, selected) } },
        onItemClick = itemClick,
    )
}

/**
 * The single-choice grid as the cool-mode tab calls it: the selected id, the styles, whether the
 * list is being refreshed (a spinner over the grid), the tab's visibility, which styles are
 * applied (no premium badge), a header row and the click.
 */
@Composable
fun GridSingleChoiceLayout(
    selectedId: String,
    items: List<SingleChoiceItem>,
    loading: Boolean,
    adRefreshState: State<Boolean>,
    isApplied: (SingleChoiceItem) -> Boolean,
    header: @Composable () -> Unit,
    onItemClick: (SingleChoiceItem) -> Unit,
) {
    Box {
        SingleChoiceGrid(
            selectionName = selectedId,
            data = items,
            enabled = adRefreshState.value,
            filter = isApplied,
            header = header,
            onItemClick = onItemClick,
        )
        if (loading) {
            androidx.compose.material.CircularProgressIndicator(Modifier.align(androidx.compose.ui.Alignment.Center))
        }
    }
}
