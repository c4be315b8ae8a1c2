/*
 * Treats the argument as an index into the list and returns the mapper's result for that item,
 * which NullMapper makes null.
 */
package app.equalizer

import androidx.compose.runtime.snapshots.SnapshotStateList

class IndexedItemMapper(
    private val items: SnapshotStateList<*>,
    private val mapper: NullMapper
) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        val index = (item as Number).toInt()
        return mapper(items[index])
    }
}
