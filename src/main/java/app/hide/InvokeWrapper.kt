/*
 * Adapts a plain click lambda to Function0 by calling it on each invoke.
 */
package app.hide

class InvokeWrapper(
    private val onClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onClick()
    }
}
