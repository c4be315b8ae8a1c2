/*
 * Calls the callback with the index bound at construction time.
 */
package app.ui.widget

class IndexedClickAction(
    private val index: Int,
    private val callback: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke(index)
    }
}
