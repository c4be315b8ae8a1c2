/*
 * A shared callback that does nothing. It serves as the guide column's click handler.
 */
package app.home

object IgnoreAction : () -> Unit {
    override fun invoke() = Unit
}
