/*
 * Shared singleton no-argument callback whose invoke does nothing.
 */
package app.music.ui

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
