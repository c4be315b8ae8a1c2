/*
 * Suspends while passing resistedDelta and zero to the list state's k.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListState

/**
 * 滚动偏移量更新器
 */
private suspend fun ScrollOffsetUpdater(scrollState: LazyListState, resistedDelta: Int) {
    scrollState.k(resistedDelta, 0)
}
