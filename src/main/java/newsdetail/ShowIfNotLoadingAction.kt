/*
 * Sends a page-state change with value 1 only when the UI state is not loading.
 */
package newsdetail

class ShowIfNotLoadingAction(val viewModel: NewsDetailViewModel) : () -> Unit {
    override fun invoke() {
        if (!viewModel.uiState.isLoading)
            viewModel.handleAction(NewsAction.PageStateChange(1))
    }
}
