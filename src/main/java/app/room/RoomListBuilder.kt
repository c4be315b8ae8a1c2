/*
 * Returns a function that fills a lazy list with history items, marking the item equal to
 * selectedItem.
 */
package app.room

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

fun RoomListBuilder(
    state: RoomPlayHistoryViewModel,
) = fun(
    scope: LazyListScope
) {
    scope.items(state.historyItems) { info ->
        SelectSongItemContent(info, state, info == state.selectedItem)
    }
}
