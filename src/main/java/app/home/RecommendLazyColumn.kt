/*
 * Builds the lazy list content for the video list. It adds one item per adList entry, with keys
 * and content types from view model lambdas, then a RecommendHeaderItem entry. A shared extra item
 * follows when isShown() holds.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.ui.widget.isShown

private class RecommendLazyColumn(
    private val listState: LazyListState,
    private val viewModel: VideoListViewModel
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyListScope: LazyListScope) {
        val adList = viewModel.adList
        // The size is read once per build, so the item count matches adList as it was when this
        // block ran.
        val size = adList.size
        val itemKey: (Int) -> Any = MostPlayedOffsetLambda(viewModel)
        val itemContentType: (Int) -> Any? = MostPlayedContentTypeLambda(viewModel)
        // The keys passed to composableLambdaInstance give each wrapped lambda a stable identity
        // across recompositions.
        val itemContent: Any = composableLambdaInstance(
            -2082427612, true, PlaylistItemsContent(listState, viewModel)
        )

        lazyListScope.items(size, itemKey, itemContentType, itemContent as @Composable LazyItemScope.(Int) -> Unit)
        val headerContent: Any = composableLambdaInstance(
            -1144574181, true, RecommendHeaderItem(viewModel)
        )

        // This entry is added after the list items, so it appears below them.
        lazyListScope.item(null, null, headerContent as @Composable LazyItemScope.() -> Unit)
        // The extra item is appended last, and only while isShown() returns true.
        if (isShown()) {
            val item = HomeListSingletons.itemLambda
            lazyListScope.item(null, null, item)
        }
    }
}
