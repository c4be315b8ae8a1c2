/*
 * Function object that calls the dismiss callback with false on every invocation.
 */
package dallezo

class DismissFalseAction(private val onDismiss: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss(false)
    }
}
