/*
 * Computes a scroll position as a fraction of the whole list. While a drag is active it returns
 * the stored fraction. Otherwise it derives the value from the current page info and the visible
 * items in the panel's layout info.
 */
package app.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.header.ColorSelectPanel
import app.header.PageInfo

class ScrollProgressFraction(
    private val lazyListState: ColorSelectPanel,
    private val isDragging: MutableState<Boolean>,
    private val fraction: MutableState<Float>,
    private val currentPageInfo: State<PageInfo?>
) : () -> Float {
    // While dragging the stored fraction is used; otherwise it is estimated from the visible items.
    override fun invoke(): Float {
        return if (isDragging.readFlag()) fraction.value else lazyListState.layoutInfo().run {
            // An empty list, nothing visible or a missing page gives 0, which also keeps the
            // division below from using an empty list.
            if (totalItemsCount() == 0 || visibleItemsInfo.isEmpty()) return@run 0f
            val page = currentPageInfo.value ?: return@run 0f
            val firstVisibleItemIndex = page.index.toFloat()
            // This is the share of the first item that has scrolled off. For example, offset -50
            // on size 200 gives 0.25, and size 0 gives 0.
            val firstVisibleItemScrollOffset =
                if (page.size == 0) 0f else -page.offset().toFloat() / page.size
            val lastVisibleItem = visibleItemsInfo.last()
            val viewportSize = viewportEndOffset()
            val lastVisibleItemPercentage =
                1f - (if (lastVisibleItem.size == 0) 0f else (viewportSize - lastVisibleItem.offset()).toFloat() / lastVisibleItem.size)
            // This is the visible count minus the hidden parts of the first and last items. For
            // example, index 2 with 0.25 scrolled off, 4 items visible, the last one half hidden,
            // and 10 in total gives itemsCount 3.25 and a result of 2.25/6.75, about 0.33.
            val itemsCount =
                (visibleItemsInfo.size - firstVisibleItemScrollOffset - lastVisibleItemPercentage)
            (firstVisibleItemIndex + firstVisibleItemScrollOffset) / (totalItemsCount() - itemsCount)
        }
    }
}
