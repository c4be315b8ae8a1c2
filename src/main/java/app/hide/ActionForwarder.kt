/*
 * Forwards each FolderAction straight to the view model's onAction, the same way ActionDispatcher
 * does.
 */
package app.hide

class ActionForwarder(private val state: HideSongByFolderViewModel) : (FolderAction) -> Unit {
    override fun invoke(p1: FolderAction) {
        return state.onAction(p1)
    }
}
