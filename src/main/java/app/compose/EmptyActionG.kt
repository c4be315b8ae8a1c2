/*
 * Shared no-op callback: invoking it changes no state and returns Unit.
 */
package app.compose

object EmptyActionG : () -> Unit {
    override fun invoke() {}
}
