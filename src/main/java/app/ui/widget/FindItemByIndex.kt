/*
 * Scans the list reached through pagerState.j().j() and returns the first item whose index equals
 * pagerState.h(), or null when no item matches.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListItemInfo

/**
 * 在可见项中查找索引等于当前页的项，找不到时返回 null
 */
class FindItemByIndex(val pagerState: LazyListState) : () -> LazyListItemInfo? {
    override fun invoke(): LazyListItemInfo? {
        var found: LazyListItemInfo? = null
        for (item in pagerState.j().j()) {
            if (item.index == pagerState.h()) {
                found = item
                break
            }
        }
        return found
    }
}
