/*
 * Dispatches ShowMoreDialog with true and this video, asking the video list view model for its
 * more dialog.
 */
package app.home

class VideoDeleteRequestHandler(private val video: UiVideoInfo, private val viewModel: VideoListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dispatch(
            MediaAction.ShowMoreDialog(
                true,
                video
            )
        )
    }
}
