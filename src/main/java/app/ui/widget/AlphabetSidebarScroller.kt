/*
 * Jumps listState to targetIndex at offset zero when run is called; a null targetIndex throws.
 */
package app.ui.widget

import androidx.compose.foundation.lazy.LazyListState

class AlphabetSidebarScroller(
    private val listState: LazyListState,
    private val targetIndex: Int?
) {
    suspend fun run() {
        val intValue: Int = targetIndex!!
        listState.scrollToItem(intValue, 0)
    }
}
