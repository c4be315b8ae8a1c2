/*
 * A shared no-argument callback whose invoke does nothing.
 */
package app.home

object EmptyClickAction : () -> Unit {
    override fun invoke() {
    }
}
