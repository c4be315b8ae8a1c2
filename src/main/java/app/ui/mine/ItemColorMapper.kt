/*
 * Grid span callback that looks up the item at index in listData and lets mapper choose its span.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemColorMapper(
    private val listData: MutableItemList,
    private val mapper: ItemSpanCalculator,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // index must be within listData's bounds.
        return mapper.invoke(
            scope,
            listData[index]
        )
    }
}
