package app.share

// Simple function wrapper for app selection handler
class AppEventSender(val viewModel: ShareViewModel) : (ShareItem) -> Unit {
    /**
     * Wraps the selected item in a ShareAppEvent for the view model.
     */
    override fun invoke(p1: ShareItem) {
        val event = WebViewHost.ShareAppEvent(p1)
        viewModel.handleAction(event)
    }
}
