/*
 * A shared callback that does nothing. The guide uses it as its default Not now handler.
 */
package app.home

object EmptyCallback : () -> Unit {
    override fun invoke() = Unit
}
