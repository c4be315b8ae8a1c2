/*
 * A callback that sends a DragBegin event to the given listener on each call.
 */
package app.ui.widget

private class ImportSongsListener(private val callback: (DragEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke(DragEvent.DragBegin.INSTANCE)
    }
}
