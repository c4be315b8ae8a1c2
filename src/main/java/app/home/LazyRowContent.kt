/*
 * Fills a lazy row with entries from a state-backed song list, rendering each one through
 * LastAddedItemContent bound to the same list and view model.
 */
package app.home

import composelambda.KeyedComposableLambda
import lazyitems.LazyItems
import lazylist.ListContentScope
import model.FixSongData
import snapshot.StateBackedList

internal class LazyRowContent(
    private val items: StateBackedList<FixSongData>,
    private val viewModel: RecommendViewModel
) : (ListContentScope) -> Unit {
    override fun invoke(p1: ListContentScope) {
        // shows at most 10 items
        val max = if (items.size > 10) 10 else items.size
        val factory = LastAddedItemContent(items, viewModel)
        LazyItems.items(p1, max, null, KeyedComposableLambda(1545806461, factory, true), 6)
    }
}
