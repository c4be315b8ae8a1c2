/*
 * Adapts a drag-event handler into a no-argument callback that always sends DragCancelled.
 */
package app.ui.widget

class ActionCallbackWrapper(private val onAction: (DragEvent) -> Unit): Function0<Unit>
{
    override fun invoke() {
        onAction(DragEvent.DragCancelled.INSTANCE)
    }
}
