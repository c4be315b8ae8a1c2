/*
 * Click handler that sends a page-state change with value 2 to the view model.
 */
package newsdetail

class ClickRetryAction(val viewModel: NewsDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(NewsAction.PageStateChange(2))
    }
}
