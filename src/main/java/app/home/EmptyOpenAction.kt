/*
 * A shared no-argument callback whose invoke does nothing.
 */
package app.home

object EmptyOpenAction : () -> Unit {
    override fun invoke() {
    }
}
