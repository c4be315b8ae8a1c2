package app.ui.widget

import d0.g0_2
import d0.m_2

/**
 * 在可见项中查找索引等于当前页的项，找不到时返回 null
 */
class FindItemByIndex(val pagerState: g0_2) : () -> m_2? {
    override fun invoke(): m_2? {
        var found: m_2? = null
        for (item in pagerState.j().j()) {
            // The first matching item wins; h() is re-read on every iteration.
            if (item.index == pagerState.h()) {
                found = item
                break
            }
        }
        return found
    }
}
