/*
 * Function object that forwards each call to the given exit callback.
 */
package dallezo

internal class ExitAction(private val onExit: () -> Unit) : () -> Unit {
    override fun invoke() {
        onExit()
    }
}
