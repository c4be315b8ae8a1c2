/*
 * Click handler that sends a ReadNext action to the detail view model.
 */
package newsdetail

class ClickBackAction(val viewModel: NewsDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(NewsAction.ReadNext)
    }
}
