package app.music.ui

/**
 * Wraps a no-argument action; invoking this simply runs it.
 */
internal class RunWrapperAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
