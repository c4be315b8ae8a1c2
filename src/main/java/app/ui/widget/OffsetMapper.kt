/*
 * Adapts an item-based span function into an index-based one for lazy grids by looking each index
 * up in items and building a new GridItemSpan from the result.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class OffsetMapper(private val items: List<Any?>, private val mapper: (LazyGridItemSpanScope, Any?) -> GridItemSpan) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // An index outside items throws IndexOutOfBoundsException.
        val offset = mapper.invoke(item, items[index]).a
        return GridItemSpan(offset)
    }
}
