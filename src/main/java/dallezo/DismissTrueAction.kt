/*
 * Function object that calls the dismiss callback with true on every invocation.
 */
package dallezo

class DismissTrueAction(private val onDismiss: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss(true)
    }
}
