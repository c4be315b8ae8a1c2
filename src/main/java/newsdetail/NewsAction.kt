package newsdetail

/**
 * What the news detail page asks of NewsDetailViewModel. The page's web-view callbacks and buttons
 * send the objects below, each run by its action class beside this file (ShowIfNotLoadingAction,
 * ClickRefreshAction, …); those turn into PageStateChange, CopyLink and ReadNext.
 */
sealed class NewsAction {
    /** Opens the item [newsId]; [entry] is where the user came from, for analytics. */
    data class Init(val newsId: String, val entry: String) : NewsAction()

    data class CopyLink(val link: String) : NewsAction()

    /** Shows the next unread item. */
    object ReadNext : NewsAction()

    data class MarkRead(val newsId: String) : NewsAction()

    /** A state of the web page, one of [H5State]. */
    data class PageStateChange(val state: Int) : NewsAction()

    /** The page began loading. */
    object ShowIfNotLoading : NewsAction()

    /** The page finished loading. */
    object SetNoNetworkFlag : NewsAction()

    /** The page failed to load. */
    object ClickRefresh : NewsAction()

    /** The retry button of the network error view. */
    object ClickRetry : NewsAction()

    /** The link bar: copies the item's link. */
    object OpenItem : NewsAction()
}

/** States of the news web page carried by NewsAction.PageStateChange. */
object H5State {
    const val ERROR = 0
    const val NEW_PAGE = 1
    const val FINISH = 2
}

/** The detail page's state: loading, refreshing, whether a next item exists, and a network error. */
data class NewsDetailUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasNext: Boolean = true,
    val isNetworkError: Boolean = false,
) {
    /** The page has finished loading (neither the first load nor a refresh is running). */
    val isLoadFinished: Boolean get() = !isLoading && !isRefreshing

    /** The "read next" tip shows while another unread item may follow. */
    val showBottomTip: Boolean get() = hasNext
}

/** What the news list asks of NewsListViewModel. */
sealed class NewsListAction {
    /** The list was opened: the first page is loaded once. */
    object Enter : NewsListAction()

    /** The end of the list came into view: the next page is loaded. */
    object Visible : NewsListAction()
}

/** The news list's state: whether it is loading. */
data class NewsListUiState(val isLoading: Boolean)
