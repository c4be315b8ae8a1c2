/*
 * Builds the lazy column for a RecordsListState, with one item per entry in state.items. Each item
 * is drawn by LazyItemContent and has no key or content type.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.LazyListScope

private class BuildLazyColumnItems(private val state: RecordsListState) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumnItems: LazyListScope) {
        val listState = state
        // The item count is read once, when this lambda runs, so the column uses the list size at
        // that moment.
        val snapshotItems = listState.items
        lazyColumnItems.items(
            count = snapshotItems.size,
            key = null,
            contentType = { null },
            itemContent = androidx.compose.runtime.internal.composableLambdaInstance(-1264201724, true, LazyItemContent(listState)),
        )
    }
}
