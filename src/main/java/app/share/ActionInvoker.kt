/*
 * Wraps a no-argument lambda so that invoking this object runs it.
 */
package app.share

class ActionInvoker(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
