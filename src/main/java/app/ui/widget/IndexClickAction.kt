/*
 * Wraps an index callback as a no-argument action that passes its stored index.
 */
package app.ui.widget

class IndexClickAction(
    private val index: Int,
    private val onIndexClick: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        onIndexClick(index)
    }
}
