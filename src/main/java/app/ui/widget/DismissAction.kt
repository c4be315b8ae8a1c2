/*
 * Wraps a boolean hide callback as a no-argument action that always passes false.
 */
package app.ui.widget

class DismissAction(
    private val hide: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        this.hide(false)
    }
}
