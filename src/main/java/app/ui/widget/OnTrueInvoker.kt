/*
 * Adapts a Boolean callback into a no-argument one that always passes true.
 */
package app.ui.widget

class OnTrueInvoker(
    private val callback: Function1<Boolean, Unit>
) : Function0<Unit> {
    override fun invoke() {
        callback.invoke(true)
    }
}
