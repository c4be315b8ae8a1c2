/*
 * Each call invokes onSelected with index 0 and false.
 */
package app.ui.widget

class DefaultSelectionCallback(val onSelected: (Int, Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelected(0, false)
    }
}
