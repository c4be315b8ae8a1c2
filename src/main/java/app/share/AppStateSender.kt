package app.share

// Simple function wrapper for app launching handler
class AppStateSender(val viewModel: ShareViewModel) : (ShareItem) -> Unit {
    override fun invoke(p1: ShareItem) {
        // Wraps the item in a ShareAppStartEvent, separate from ShareAppEvent.
        val event = WebViewHost.ShareAppStartEvent(p1)
        viewModel.handleAction(event)
    }
}
