/*
 * Adds one lazy-list row per string, each rendered by ScreenLockItemContent with the same selected
 * index and selection callback.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListScope

internal class LazyListContent(
    private val selectedIndex: Int,
    private val items: List<String>,
    private val onSelect: (Int) -> Unit
) :
    Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        p1.items(items.size) { index ->
            ScreenLockItemContent(selectedIndex, items, onSelect, index)
        }
    }
}
