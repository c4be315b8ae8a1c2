/*
 * Holds the news detail screen's state: a UiState and the current NewsData, both kept in Compose
 * mutable state so readers recompose when they change. Screen events enter through handleAction,
 * which loads an item by id, copies links, fetches the next unread item, marks items read and
 * reacts to web page states, mostly in viewModelScope coroutines. A network listener started in
 * init clears the loading flag and re-emits the current item when the connection returns. Plain
 * fields such as isRequesting, lastNewsId, fromSource and readStartTime carry state between these
 * paths and feed the analytics events.
 */
package newsdetail

import com.raldanor.musicplayer.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.compose.logInfoIfEnabled
import app.compose.withIoContext
import app.context.AppContext
import util.CollectionUtils
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import news.NewsData
import news.NewsDataManager

class NewsDetailViewModel : ViewModel() {

    /**
     * Every update replaces the whole UiState with a copy, so each write reads the current value,
     * changes some fields and stores the result.
     */
    private val _uiState = mutableStateOf(NewsDetailUiState())
    val uiState: NewsDetailUiState get() = _uiState.value

    /**
     * Null until Init finds an item or ReadNext replaces it.
     */
    private val newsItemState = mutableStateOf<NewsData?>(null)

    val newsItem get() = newsItemState.value

    /**
     * Public so other code can set it; when a reconnect sees it true, it is cleared and a single
     * "no_net_if" event is logged.
     */
    var needReloadOnNet: Boolean = false
    /**
     * Zero means not yet set; MarkRead stores the current time only while it is zero, so later
     * marks keep the first time.
     */
    var readStartTime: Long = 0L
    /**
     * Holds a link, not an id: the page link last counted by NEW_PAGE, so a repeated NEW_PAGE for
     * that link is skipped until FINISH clears it.
     */
    private var lastNewsId = ""
    /**
     * Set by Init before its lookup; while it is true, further Init actions return at once.
     */
    private var isRequesting = false
    /**
     * Taken from Init's entry, replaced by "readnext" after a successful ReadNext, and sent as
     * "from" in analytics.
     */
    private var fromSource = "" // 进入来源

    init {
        // 监听网络状态变化
        viewModelScope.launch(Dispatchers.IO) {
            // Runs for the ViewModel's lifetime; only connected (true) values lead to any change.
            CollectionUtils.collectEach(NetworkMonitor.networkStateFlow) { isConnected ->
                withIoContext {
                    if (isConnected) {
                        _uiState.value = _uiState.value.copy(isLoading = false)
                        //刷新news，强制recompose
                        val news = newsItem
                        // Compose state ignores writes of an equal value by default, so the item
                        // is set to null first and the re-assignment then counts as a change.
                        newsItemState.value = null
                        newsItemState.value = news
                        if (needReloadOnNet) {
                            needReloadOnNet = false
                            // Maps NetworkMonitor.networkType to a label, e.g. 1 gives "wifi"; any
                            // value outside 0 to 2 gives "unknown".
                            val netType = when (NetworkMonitor.networkType) {
                                0 -> "no_net"
                                1 -> "wifi"
                                2 -> "mobile"
                                else -> "unknown"
                            }
                            AnalyticsEvents.instance.musicNews(
                                "no_net_if", "news_detail", netType
                            )
                        }
                    }
                }
            }
        }
    }

    fun handleAction(action: NewsAction) {
        when (action) {
            is NewsAction.Init -> {
                // Drops this Init while an earlier lookup is still pending or has already found an
                // item.
                if (isRequesting) return
                isRequesting = true
                fromSource = action.entry
                val newsId = action.newsId
                viewModelScope.launch(Dispatchers.IO) {
                    val news = NewsDataManager.instance.findNewsById(newsId)
                    withIoContext {
                        // Offline, isLoading is set here and later cleared only by the reconnect
                        // listener, a successful ReadNext or a FINISH page state; online, Init
                        // leaves isLoading unchanged.
                        if (!NetworkMonitor.isNetworkAvailable()) {
                            // 无网络时设置 isLoading 为 true
                            _uiState.value = _uiState.value.copy(isLoading = true)
                        }
                        // When no news matches newsId, newsItem stays null, and the next Init
                        // looks again. A found item keeps the flag, so an Init on the page's
                        // return (e.g. after a rotation) keeps the item Read next moved to.
                        newsItemState.value = news
                        if (news == null) isRequesting = false
                    }
                }
            }

            is NewsAction.CopyLink -> {
                val link = action.link
                // An empty link does nothing: no clipboard write and no toast.
                if (link.isNotEmpty()) {
                    val clipboard = AppContext.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", link)
                    clipboard.setPrimaryClip(clip)
                    
                    // 显示Toast提示
                    toast(getLocalizedString(R.string.link_copied), true)
                }
            }
            is NewsAction.ReadNext -> {
                viewModelScope.launch(Dispatchers.IO) {
                    // Offline, only a toast is shown, but the news_next event below is still
                    // logged with the old fromSource.
                    if (!NetworkMonitor.isNetworkAvailable()) {
                        withIoContext {
                            toast(getLocalizedString(2131952439), true)
                        }
                    } else {
                        // 取下一条新闻
                        val nextNews = NewsDataManager.instance
                            .getNewsList(count = 1, unreadOnly = true)
                            .getOrNull(0)
                        // getOrNull(0) yields null for an empty list, which takes the no-news
                        // branch.
                        withIoContext {
                            if (nextNews != null) {
                                // Set before the event at the end, so a successful move is logged
                                // with "readnext".
                                fromSource = "readnext"
                                newsItemState.value = nextNews
                                _uiState.value = _uiState.value.copy(isLoading = false, isRefreshing = false)
                            } else {
                                toast(getLocalizedString(2131952035), true)
                                // Nothing in this class sets hasNext back to true.
                                _uiState.value = _uiState.value.copy(hasNext = false)
                                AnalyticsEvents.instance.logEvent(
                                    "music_news",
                                    "act" to "no_news",
                                    "from" to "news_detail"
                                )
                            }
                        }
                    }
                    // Logged in all three branches, after the network check and any fetch.
                    AnalyticsEvents.instance.logEvent(
                        "music_news",
                        "act" to "news_next",
                        "from" to fromSource
                    )
                }
            }

            is NewsAction.MarkRead -> {
                val id = action.newsId
                // 标记已读
                if (id.isNotEmpty()) {
                    // Launched in NewsDataManager's scope rather than viewModelScope, so clearing
                    // this ViewModel does not cancel the update.
                    NewsDataManager.instance.scope.launch(Dispatchers.IO) {
                        NewsDataManager.instance.updateNewsState(id)
                    }
                    // 记录进入时间
                    if (readStartTime == 0L) {
                        readStartTime = System.currentTimeMillis()
                    }
                }
            }
            // These five actions are handed to separate action classes, each built with this
            // ViewModel and invoked at once.
            NewsAction.ShowIfNotLoading -> ShowIfNotLoadingAction(this)()
            NewsAction.SetNoNetworkFlag -> SetNoNetworkFlagAction(this)()
            NewsAction.ClickRefresh -> ClickRefreshAction(this)()
            NewsAction.ClickRetry -> ClickRetryAction(this)()
            NewsAction.OpenItem -> OpenItemAction(this)()
            is NewsAction.PageStateChange -> {
                val state = action.state
                // Runs on the main dispatcher; H5State values other than the three handled below
                // are ignored.
                Dispatchers.Main.let {
                    viewModelScope.launch(it) {
                        when (state) {
                            H5State.FINISH -> {
                                // Clearing the link lets the next NEW_PAGE for the same link be
                                // counted again.
                                lastNewsId = ""
                                _uiState.value = _uiState.value.copy(isLoading = false, isRefreshing = false)
                            }
                            H5State.NEW_PAGE -> {
                                // Same link as the last counted page: no refresh flag, no
                                // mark-read and no event.
                                if (lastNewsId == newsItem?.link) return@launch
                                lastNewsId = newsItem?.link ?: ""
                                // 设置 isRefreshing 为 true
                                _uiState.value = _uiState.value.copy(isRefreshing = true)
                                var result = 0
                                // Marks read only when not loading, and result records this: 1
                                // when marked, 0 when isLoading was true. A null item gives an
                                // empty id, which MarkRead ignores.
                                if (!uiState.isLoading) {
                                    // 标记已读
                                    handleAction(NewsAction.MarkRead(newsItem?.id ?: ""))
                                    logInfoIfEnabled("markread: id=${newsItem?.id}", tag = "NewsDetail")
                                    result = 1
                                }
                                AnalyticsEvents.instance.logEvent(
                                    "music_news",
                                    "act" to "news_show",
                                    "from" to fromSource,
                                    "news_title" to newsItem?.title.toString(),
                                    "news_media" to newsItem?.from.toString(),
                                    "result" to result.toString()
                                )
                            }
                            H5State.ERROR -> {
                                // An error during a refresh leaves isLoading alone; otherwise the
                                // page is put into the loading state.
                                if (!uiState.isRefreshing) {
                                    _uiState.value = _uiState.value.copy(isLoading = true)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
