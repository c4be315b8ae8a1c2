/*
 * Predicate that is true while the reorderable state reports a dragged item.
 */
package app.reorderable

internal class HasDraggedItem(private val state: ReorderableState<*>) : () -> Boolean {
    override fun invoke(): Boolean = state.draggedItem() != null
}
