package app.share

// Simple function wrapper for sharing callback
class ShareItemCallback(val callback: (ShareItem) -> Unit) : (ShareItem) -> Unit {
    /**
     * Passes the chosen share item straight to the wrapped callback.
     */
    override fun invoke(p1: ShareItem) {
        callback(p1)
    }
}
