package app.room

import d0.LazyListScope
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
        y0.c_2.a
        // Emits one item per shareItems entry. With null keys, items are identified by position,
        // so reordering recomposes by index.
        pageScope.items(
            items.size,
            null,
            contentTypeLambda,
            y0.b_2(-632812321, contentLambda, true)
        )
    }
}
