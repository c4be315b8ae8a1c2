package app.ui.widget

import d0.g0_2

/**
 * 滚动偏移量更新器
 */
private suspend fun ScrollOffsetUpdater(scrollState: g0_2, resistedDelta: Int) {
    // resistedDelta is passed unchanged; the second argument is always zero.
    scrollState.k(resistedDelta, 0)
}
