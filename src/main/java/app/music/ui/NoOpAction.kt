/*
 * Shared do-nothing callback for places that require a click handler.
 */
package app.music.ui

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
