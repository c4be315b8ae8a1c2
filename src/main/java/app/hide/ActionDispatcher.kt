/*
 * Wraps the view model as a function value that forwards each FolderAction unchanged to its
 * onAction.
 */
package app.hide

@Suppress("RedundantLambdaOrAnonymousObject")
class ActionDispatcher(private val state: HideSongByFolderViewModel) : (FolderAction) -> Unit {
    override fun invoke(p1: FolderAction) {
        return state.onAction(p1)
    }
}
