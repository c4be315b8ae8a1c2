/*
 * Asks the lyrics search view model to show the lyric guide.
 */
package app.music.ui

internal class ShowDeleteDialogAction(
    private val viewModel: MusicLyricsSearchViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(UiEvent.ShowLyricGuideEvent(true))
    }
}
