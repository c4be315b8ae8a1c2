/*
 * Close action that clears DalleZoManager.profileInfo, then runs the given callback.
 */
package dallezo

import app.dallezo.DalleZoManager

class DismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        DalleZoManager.profileInfo = null
        onDismiss.invoke()
    }
}
