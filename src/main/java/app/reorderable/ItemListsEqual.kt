/*
 * Treats two visible-item lists as equal when their first items map to the same index and their
 * sizes match, so two empty lists compare equal.
 */
package app.reorderable

internal class ItemListsEqual(private val state: ReorderableState<*>) :
    (List<ScrollStateItem>, List<ScrollStateItem>) -> Boolean {
    override fun invoke(
        old: List<ScrollStateItem>, new: List<ScrollStateItem>
    ): Boolean {
        val oldId = old.firstOrNull()?.let { state.indexOfKey(it) }
        val newId = new.firstOrNull()?.let { state.indexOfKey(it) }
        return oldId == newId && old.size == new.size
    }
}
