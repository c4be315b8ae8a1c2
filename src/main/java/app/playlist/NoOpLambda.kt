/*
 * Provides a shared zero-argument function object whose call does nothing.
 */
package app.playlist

object NoOpLambda : () -> Unit {
    override fun invoke() {
    }
}
