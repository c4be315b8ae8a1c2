/*
 * Wraps a no-argument action so that invoking this object runs it.
 */
package dallezo

internal class ForwardingAction(
    private val action: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
