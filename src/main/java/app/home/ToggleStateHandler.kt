/*
 * Ignores its Boolean and always sends ShowCreatePlaylistDialog(false) to the view model.
 */
package app.home

internal class ToggleStateHandler(
    private val viewModel: RecommendViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        viewModel.handleAction(HomeAction.ShowCreatePlaylistDialog(false))
    }
}
