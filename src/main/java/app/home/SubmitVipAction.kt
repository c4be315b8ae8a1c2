/*
 * Asks the video list view model to open the more-options dialog for the captured item.
 */
package app.home

class SubmitVipAction(
    private val target: VideoListItem,
    private val viewModel: VideoListViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(
            MediaAction.ShowMoreDialog(visible = true, item = target)
        )
    }
}
