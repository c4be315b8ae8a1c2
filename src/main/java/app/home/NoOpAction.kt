/*
 * A shared callback that does nothing. The guide uses it as its default Allow handler.
 */
package app.home

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
