/*
 * Singleton no-argument callback; invoking it does nothing and returns Unit.
 */
package app.compose

object EmptyActionX0 : () -> Unit {
    override fun invoke() {}
}
