/*
 * Wraps a Boolean callback as a no-argument action that always passes false.
 */
package app.ui.widget

class ClickCallbackAction(private val onClick: (Boolean) -> Unit) : () -> Unit {
    override operator fun invoke() = onClick.invoke(false)
}
