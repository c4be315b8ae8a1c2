package app.room

import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * A mapper class that transforms indexed items from a SnapshotStateList
 *
 * @param items The source list of items
 * @param mapper The function applied to the item at an index
 */
internal class ShareItemContentTypeMapper(
    items : SnapshotStateList<*>,
    mapper: NullResultLambda
) : Function1<Any?, Any?> {
    private val mapper: (Any?) -> Any? = mapper
    /**
     * This holds the caller's list reference, not a copy, so lookups see items added later.
     */
    private val items: List<*> = items

    /**
     * Maps an index to an item by retrieving the item from the source list
     * and applying the mapper function
     *
     * @param index The index to transform
     * @return The result of applying the mapper function to the item at the specified index
     */
    override fun invoke(index : Any?): Any? {
        // The index must be a Number within the list's bounds. Otherwise the cast or the lookup
        // throws.
        val num = (index as Number).toInt()
        val item = items[num]
        val result = mapper(item)
        return result
    }
}
