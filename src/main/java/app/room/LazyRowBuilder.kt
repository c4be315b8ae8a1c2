/*
 * Fills a LazyListScope with one entry per element of state.shareItems. ListItemMapper supplies
 * each entry's content type, and RowItemsContent draws it using the same list, title and click
 * callback.
 */
package app.room

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda

class LazyRowBuilder(
    val state: RowState,
    val title: String,
    val onClick: () -> Unit,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(pageScope: LazyListScope) {
        val items = state.shareItems
        val contentTypeLambda = ListItemMapper(items, ItemContentType)
        val contentLambda = RowItemsContent(items, title, onClick)
        // Ensures the composable lambda holder is initialized
        androidx.compose.runtime.internal.ComposableLambdaKt.a
        // The count is read from the list when the row is built, and RowItemsContent later looks
        // entries up by index, so the list must still hold that many entries when each one
        // composes.
        pageScope.items(
            items.size,
            null,
            contentTypeLambda,
            androidx.compose.runtime.internal.ComposableLambdaImpl(-632812321, contentLambda, true)
        )
    }
}
