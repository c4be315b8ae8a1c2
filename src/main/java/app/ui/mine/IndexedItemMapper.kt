/*
 * Maps a list position to a transformed item by reading the snapshot list at that index and
 * passing the element to the given ItemMapper.
 */
package app.ui.mine

class IndexedItemMapper(
    val items: androidx.compose.runtime.snapshots.SnapshotStateList<*>,
    val transform: ItemMapper
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws, as any list access would.
        val item = items[index]
        val transformed = transform.invoke(item)
        return transformed
    }
}
