/*
 * Singleton no-argument callback; invoking it does nothing and returns Unit.
 */
package app.compose

object EmptyActionF1 : () -> Unit {
    override fun invoke() {}
}
