/*
 * Wraps a no-argument action so calling the wrapper simply runs it.
 */
package app.ui.mine

private class CallbackAction(private val action: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        action()
    }
}
