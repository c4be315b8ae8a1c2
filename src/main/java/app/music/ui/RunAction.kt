/*
 * Wraps a lambda as a Function0; invoking it just calls action.
 */
package app.music.ui

class RunAction(val action: () -> Unit) : Function0<Unit> {
    override fun invoke() { action() }
}
