/*
 * Forwards a submitted song name to the edit view model as an update action.
 */
package app.music.ui

internal class SubmitNameLambda(
    private val viewModel: EditViewModel
) : (String) -> Unit {
    override fun invoke(songName: String) {
        viewModel.handleEvent(EditAction.UpdateSongNameAction(songName))
    }
}
