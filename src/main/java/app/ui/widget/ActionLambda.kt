/*
 * Adapts a drag-event callback into a no-argument function that always sends DragIdle.INSTANCE.
 */
package app.ui.widget

class ActionLambda(private val callback: (DragEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(DragEvent.DragIdle.INSTANCE)
    }
}
