/*
 * Wraps a two-argument callback as a no-argument function that always passes 0 and false.
 */
package app.ui.widget

class ToggleLambda(private val onToggle: (Int, Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onToggle(0, false)
    }
}
