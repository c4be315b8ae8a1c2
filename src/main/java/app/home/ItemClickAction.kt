/*
 * Turns a click on one selected video into a DeleteSelectFile dispatch.
 */
package app.home

import app.ui.mine.SelectVideoData

class ItemClickAction(
    private val viewModel: VideoListViewModel,
    private val item: SelectVideoData
) : Function0<Unit> {
    override fun invoke() {
        // The item captured at construction is sent, not one looked up at click time.
        viewModel.dispatch(MediaAction.DeleteSelectFile(item))
    }
}
