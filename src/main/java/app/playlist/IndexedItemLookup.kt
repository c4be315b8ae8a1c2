/*
 * Turns an index into the renderer's result for the item at that index, reading the list on every
 * call.
 */
package app.playlist

import androidx.compose.runtime.snapshots.SnapshotStateList

class IndexedItemLookup<T>(
    private val items: SnapshotStateList<T>,
    private val itemRenderer: (T) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return itemRenderer(items[index])
    }
}
