/*
 * Zero-argument callback that sends FolderAction.ResetAction to the wrapped handler.
 */
package app.hide

class ApplyCallbackAction(private val callback: (FolderAction) -> Unit) : () -> Unit {
    override fun invoke() { callback.invoke(FolderAction.ResetAction) }
}
