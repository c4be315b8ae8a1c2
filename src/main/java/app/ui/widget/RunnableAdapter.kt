package app.ui.widget

/**
 * Each call is forwarded straight to action, with nothing added.
 */
class RunnableAdapter(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
