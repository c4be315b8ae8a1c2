/*
 * Click handler that sends a SelectAction for its captured folder to onAction.
 */
package app.hide

import app.music.ui.UiFolderInfo

internal class SelectAllClick(
    private val onAction: Function1<FolderAction, Unit>,
    private val folder: UiFolderInfo,
) : Function0<Unit> {
    override fun invoke() {
        onAction(FolderAction.SelectAction(folder))
    }
}
