/*
 * Adapts any no-argument function into a class-typed action that forwards each call unchanged.
 */
package app.home

internal class ActionWrapper(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() { action.invoke() }
}
