/*
 * No-argument callback that does nothing when invoked.
 */
package app.music.ui

object EmptyCallback : Function0<Unit> {
    override fun invoke() {
    }
}
