/*
 * A shared no-argument callback whose invoke does nothing.
 */
package app.home

object EmptyPagerAction : () -> Unit {
    override fun invoke() {
    }
}
