/*
 * Shared no-op callback: invoking it changes no state and returns Unit.
 */
package app.compose

object EmptyActionU0 : () -> Unit {
    override fun invoke() {}
}
