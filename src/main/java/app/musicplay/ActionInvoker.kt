/*
 * Wraps a lambda so each invoke call runs it once and returns nothing.
 */
package app.musicplay

internal class ActionInvoker(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
