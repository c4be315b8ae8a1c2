package app.room

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Maps a list index to the content type of the item at that index. */
class ListItemMapper(items: SnapshotStateList<*>, contentType: ReturnNullFunction) : Function1<Int, Any?> {
    val contentType: (Any?) -> Any? = contentType
    val items: List<*> = items

    /**
     * The index must lie within items, or items[index] throws before contentType runs.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
