/*
 * Looks up the item at an index, then returns null regardless of the item.
 */
package app.ui.widget

import androidx.compose.runtime.snapshots.SnapshotStateList

class ListGetter(private val itemList: SnapshotStateList<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here.
        itemList.get(index)
        return null
    }
}
