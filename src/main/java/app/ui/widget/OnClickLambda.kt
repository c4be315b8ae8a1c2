/*
 * Click callback that always sends DragReset to onClick.
 */
package app.ui.widget

internal class OnClickLambda(private val onClick: (DragEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onClick(DragEvent.DragReset.INSTANCE)
    }
}
