/*
 * Fills a lazy list from the view model's fixList. It reads the size once and emits that many
 * unkeyed items. DorreRixItemContent draws each item, and DorreRixContentType types it.
 */
package app.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda

class LazyListBuilder2(
    val viewModel: DorreRixViewModel
) : Lambda<Unit>(1), (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val lazyViewModel = viewModel
        val lazyList = lazyViewModel.fixList
        val count = lazyList.size
        val itemContent = DorreRixItemContent(lazyList)
        scope.items(count, null, DorreRixContentType(lazyList, DorreRixNullContentType)) { index ->
            itemContent(this, index)
        }
    }
}
