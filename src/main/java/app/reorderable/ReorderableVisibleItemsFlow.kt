/*
 * While an item is dragged, returns a snapshot flow of the state's visible items; otherwise a flow
 * that emits a single null.
 */
package app.reorderable

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ReorderableVisibleItemsFlow(private val state: ReorderableState<*>) :
    (Boolean) -> Flow<List<*>?> {
    override fun invoke(draggedItem: Boolean) =
        if (draggedItem) snapshotFlow<List<*>?> { state.visibleItemsInfo } else flowOf(null)
}
