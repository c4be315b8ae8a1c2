/*
 * Zero-argument callback that forwards DragEvent.DragHidden.INSTANCE to the wrapped onSelected
 * handler.
 */
package app.ui.widget

class DefaultSelectionAction(
    val onSelected: (DragEvent) -> Unit
) :
    () -> Unit {
    override fun invoke() {
        return onSelected(DragEvent.DragHidden.INSTANCE)
    }
}
