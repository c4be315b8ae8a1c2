/*
 * A no-argument callback that sends the DragRelease event to onAction.
 */
package app.ui.widget

class DragReleaseAction(private val onAction: (DragEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onAction(DragEvent.DragRelease.INSTANCE)
    }
}
