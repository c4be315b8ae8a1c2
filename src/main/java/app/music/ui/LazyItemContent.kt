/*
 * Turns an index into a value by passing items[index] to itemRenderer. An out-of-range index
 * throws.
 */
package app.music.ui

import androidx.compose.runtime.snapshots.SnapshotStateList as MutableItemList

internal class LazyItemContent(private val items: MutableItemList, private val itemRenderer: ItemValueSelector) : (Int) -> Any? {
    override fun invoke(value: Int): Any? {
        val i = value
        return itemRenderer.invoke(items[i])
    }
}
