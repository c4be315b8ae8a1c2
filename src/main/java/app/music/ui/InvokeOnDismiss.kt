/*
 * Function object that forwards each invocation to onDismiss, adding nothing else.
 */
package app.music.ui

class InvokeOnDismiss(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}
