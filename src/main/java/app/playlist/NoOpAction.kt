/*
 * A zero-argument callback whose invoke does nothing.
 */
package app.playlist

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
