/*
 * Click handler that sends a page-state change with value 0 to the view model.
 */
package newsdetail

class ClickRefreshAction(val viewModel: NewsDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.handleAction(NewsAction.PageStateChange(0))
    }
}
