/*
 * Handles a game chosen from the list by dismissing the dialog with false, then reporting the
 * item's id.
 */
package game.ui

internal class ItemSelectCallback(
    private val onDismiss: (Boolean) -> Unit,
    private val onIndexSelected: (Int) -> Unit,
) : (UIGameInfo) -> Unit {
    override fun invoke(info: UIGameInfo) {
        onDismiss(false)
        onIndexSelected(info.id)
    }
}
