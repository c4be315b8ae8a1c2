/*
 * Adapts a Boolean callback into a no-argument action that always passes true.
 */
package app.home

class CallbackTrueAction(
    private val onValueChange: Function1<Boolean, Unit>
) : Function0<Unit> {
    override fun invoke() {
        onValueChange.invoke(true)
    }
}
