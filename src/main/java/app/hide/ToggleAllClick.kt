/*
 * Click handler that asks onAction to open the detail list of its captured folder.
 */
package app.hide

import app.music.ui.UiFolderInfo

internal class ToggleAllClick(
    private val onAction: Function1<FolderAction, Unit>,
    private val folder: UiFolderInfo,
) : Function0<Unit> {
    override fun invoke() {
        onAction(FolderAction.OpenFolderDetailListAction(folder))
    }

}
