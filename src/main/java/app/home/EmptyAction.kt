/*
 * Shared no-op action for places that need a callback but should do nothing.
 */
package app.home

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
