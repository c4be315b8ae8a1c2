/*
 * Maps a list index to a value by reading that item and passing it through NullMapper.
 */
package app.ui.mine

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.functions.Function1

class ListItemLambda(
    private val items: SnapshotStateList<*>,
    mapper: NullMapper
) : Function1<Int, Any?> {
    private val mapper: Function1<Any?, Any?> = mapper

    override fun invoke(index: Int): Any? {
        // The item is read first, so an out-of-range index throws even though NullMapper yields
        // null for every item.
        val rawItem = items[index]
        return mapper(rawItem)
    }
}
