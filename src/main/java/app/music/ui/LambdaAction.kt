/*
 * Wraps a no-argument action; invoking this simply runs it.
 */
package app.music.ui

class LambdaAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
