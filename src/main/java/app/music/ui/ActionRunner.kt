/*
 * Adapts a plain lambda to a Function0 that runs it.
 */
package app.music.ui

class ActionRunner(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
