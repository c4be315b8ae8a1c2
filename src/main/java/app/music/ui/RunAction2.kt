package app.music.ui

/**
 * Wraps a no-argument action; invoking this simply runs it.
 */
class RunAction2(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
