/*
 * Maps an index to convertItem applied to that element of the snapshot list; an out-of-range index
 * throws.
 */
package app.home

import androidx.compose.runtime.snapshots.SnapshotStateList as MutableItemList

/**
 * List Item Mapper
 */
class ListItemMapper(
    private val convertibleItemList: MutableItemList<*>,
    private val convertItem: ConvertItem
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return convertItem(convertibleItemList[p1])
    }
}
