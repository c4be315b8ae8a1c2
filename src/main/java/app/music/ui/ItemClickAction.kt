/*
 * A no-argument callback that hands its stored folder to onItemClick.
 */
package app.music.ui

class ItemClickAction(val onItemClick: (UiFolderInfo) -> Unit, val folder: UiFolderInfo) : () -> Unit {
    override fun invoke() {
        onItemClick(folder)
    }
}
