/*
 * Gives lazy-grid items their column span: two columns for items styled wider than one or for ads,
 * else one.
 */
package app.ui.mine

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.model.ModelAppItem
import app.ui.widget.isAd
import app.ui.widget.setRefreshAd

object ItemSpanCalculator : (LazyGridItemSpanScope, ModelAppItem) -> GridItemSpan {
        override fun invoke(gridCells: LazyGridItemSpanScope, modelAppItem: ModelAppItem): GridItemSpan {
            // A null style counts as span 0. For example, span 3 gives 2, and span 1 on a non-ad
            // gives 1, so the result is never more than 2.
            val row = if ((modelAppItem.modelStyle?.span ?: 0) > 1 || modelAppItem.isAd()) 2 else 1
            return GridItemSpan(row)
        }
    }
