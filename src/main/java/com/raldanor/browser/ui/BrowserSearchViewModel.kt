/*
 * Drives an online search screen. A search request checks connectivity and the keyword, cancels
 * any running search, optionally refreshes an injected web view, then downloads results on the IO
 * dispatcher and hands them to onSearchFinish on the main thread. Results either replace the list
 * directly when showWebSearch is true, or are first merged with ad placeholders. The Compose state
 * in viewState, searName, showWebSearch and searchResultList is shared by the UI, dispatch and the
 * web view callbacks, and init wires those callbacks only when showWebSearch is true at
 * construction.
 */
package com.raldanor.browser.ui

import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import dc.SearchHistoryManager
import dc.SearchLog
import ec.BrowserConfig
import gc.WebCardOpener
import hc.SearchResultBuffer
import ic.WebViewInject
import ic.WebViewInjectImpl
import kc.SearchViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lc.SearchSettings
import mo.StatisticsReporter
import tb.SearchEngineSetting
import app.analytics.AnalyticsManager
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils

class BrowserSearchViewModel : AdViewModel() {
    var viewState by mutableStateOf(SearchViewState())
    var searName by mutableStateOf("")
    /**
     * Set by each new keyword search and cleared after the first non-empty result batch, so the
     * result analytics fire once per search even when results arrive in several batches.
     */
    private var reportSearchResult = false
    private var searchJob: Job? = null
    var downloadSearchJob: Job? = null
    val searchResultList = mutableStateListOf<UISearchResult>()
    var from: String? = null
    var type: String? = null
    val browserConfig by lazy { BrowserConfig() }
    val iWebViewInject: WebViewInject by lazy { WebViewInjectImpl() }

    /**
     * Computed once from the configured web-result engines and the engine current at construction
     * time.
     */
    var showWebSearch by mutableStateOf(
        browserConfig.webSearchResultEngines.value.contains(SearchEngineSetting.currentEngine())
    )

    init {
        if (showWebSearch) iWebViewInject.run {
            // The web view may refresh only while the search is neither finished nor failed on the
            // network.
            setRefreshCheck { !viewState.isDone && !viewState.isNetworkError }
            setSearchChangeListener { start, searchName ->
                if (showWebSearch && searchName == searName) {
                    // isWebDownloading becomes true only when the web search preference and the
                    // start flag are both true.
                    viewState = viewState.copy(isEmpty = false, isDone = true, isWebDownloading = SearchSettings.searchWebPref && start)
                    val state = if (searchResultList.isEmpty()) "0" else "1"
                    Analytics.reportDirectionalSearch("directional_search_page_show", this@BrowserSearchViewModel.from, this@BrowserSearchViewModel.type, state)
                }
            }
        } else {
            // The native ad placement is set only for the card path, whose results are merged with
            // ads in onSearchFinish.
            adPlacementId = "online_search_native"
        }
    }

    fun init(from: String) {
        this.from = from
    }

    fun dispatch(action: BrowserSearchAction) {
        when (action) {
            is BrowserSearchAction.Search -> search(action.type, action.keyword)
            BrowserSearchAction.ClearHistory -> clearHistory()
            is BrowserSearchAction.SearchingChanged -> viewState = viewState.copy(isSearching = action.checked)
            // Stops both download paths, then resets searName so that the same keyword can be
            // searched again despite the repeat check in search.
            BrowserSearchAction.ClearSearch -> {
                downloadSearchJob?.cancel()
                searchJob?.cancel()
                viewState = viewState.copy(isEmpty = false)
                searName = ""
            }
            BrowserSearchAction.StopSearching -> viewState = viewState.copy(isEmpty = false, isDone = false)
            is BrowserSearchAction.ClickCard -> {
                clickSearchCard(action.result)
            }
            BrowserSearchAction.ResetWebSearch -> {
                viewState = viewState.copy(isWebDownloading = false)
                SearchSettings.searchWebPref = false
            }
        }
    }

    private fun clearHistory() {
        SearchHistoryManager.clearHistory()
    }

    private fun search(type: String, word: String) {
        this.type = type
        // Repeating the current non-empty keyword does nothing. For example, searching "jazz"
        // twice runs once until ClearSearch resets searName. The type is still updated first.
        if (word.isNotEmpty() && searName == word) return
        // The connectivity check comes before the empty check, so an empty query made while
        // offline shows the network toast.
        if (!NetworkChecker.isNetworkConnected()) {
            ToastUtils.showToast(AppUtils.getString(R.string.network_error_toast))
            viewState = viewState.copy(isEmpty = false, isNetworkError = true)
            return
        }
        viewState = viewState.copy(isNetworkError = false)
        if (word.isEmpty()) {
            searName = ""
            ToastUtils.showToast(AppUtils.getString(R.string.search_content_empty))
            viewState = viewState.copy(isEmpty = false, isDone = false)
            return
        }
        searName = word
        // Forces the next ad merge to rebuild its ads instead of reusing the ads already in the
        // list.
        refreshAd = true
        reportSearchResult = true
        // Cancels the previous job so only the latest keyword's download runs.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The web view is refreshed on the main thread before the download starts in the same
            // coroutine.
            withContext(Dispatchers.Main) {
                if (showWebSearch) {
                    iWebViewInject.refreshSearch(searName)
                }
            }
            downloadSearch(word)
        }
    }

    suspend fun onSearchFinish(result: List<UISearchResult>, hasMore: Boolean) {
        // An empty result is only logged. The list and viewState stay as they are, and
        // reportSearchResult stays set.
        if (result.isEmpty()) {
            SearchLog.logSearch(type.orEmpty(), searName, "search")
        } else {
            if (showWebSearch) {
                searchResultList.clear()
                searchResultList.addAll(result)
            } else {
                val clone = result.toMutableList()
                if (hasMore) clone.add(UISearchResult(searName, "www.google.com", searName, "", "", "", ""))
                val adPlacementId = this.adPlacementId
                val adsInSearchResult =
                    searchResultList.filter { it.isAd }
                val adList = AnalyticsManager.newData(
                    adPlacementId,
                    clone,
                    existAds = adsInSearchResult,
                    refresh = refreshAd
                ) { position ->
                    val placementId = this@BrowserSearchViewModel.adPlacementId
                    // Each placeholder's id joins the placement and the position. For example,
                    // position 3 gives "online_search_native3".
                    UISearchResult("$placementId$position", "", "", "", "", "", "").apply {
                        isAd = true
                        this.placementId = placementId
                        this.index = position
                    }
                }
                // Only the first merged batch after a search refreshes ads. Later batches reuse
                // the existing ones.
                refreshAd = false
                searchResultList.clear()
                searchResultList.addAll(adList)
                viewState = viewState.copy(isEmpty = false, isDone = true, hasMore = !hasMore)
                if (reportSearchResult) {
                    val state = if (searchResultList.isEmpty()) "0" else "1"
                    Analytics.reportDirectionalSearch("directional_search_page_show", from, type, state)
                    Analytics.logEvent("search_succ")
                }
            }
            if (reportSearchResult) {
                Analytics.reportEvent(
                    "sort_search_result",
                    type = if (showWebSearch) "online_web" else "online_card",
                    from = from
                )
            }
            reportSearchResult = false
        }
        // The web view receives the current list even when this batch was empty.
        if (showWebSearch) {
            iWebViewInject.updateResults(searName, searchResultList)
        }
        Analytics.reportEvent("online_search_result")
    }

    private fun clickSearchCard(result: UISearchResult) {
        if (!NetworkChecker.isNetworkConnected()) {
            ToastUtils.showToast(AppUtils.getString(R.string.network_error_toast))
            return
        }
        WebCardOpener.open(result.url)
        SearchLog.logClick("card", result.url)
        val host = result.host
        val enterFrom = from
        val organic = if (result.host.contains("www.google.com")) "0" else "1"
        Analytics.reportDirectionalSearch("directional_search_page_click", enterFrom, type, host = host, organic = organic)
    }

    fun getSearchWebView(): WebView = iWebViewInject.currentWebView()

    fun setSearchWebView(webView: WebView) {
        // Binds the web view to the keyword current at attach time.
        iWebViewInject.attachWebView(webView, searName)
    }

    fun onPageFinished() = viewModelScope.launch {
        // Launched in viewModelScope so that the suspend call can run from a plain callback.
        iWebViewInject.pageFinished(searName, searchResultList)
    }

    /**
     * Runs one batch: it fetches on IO, converts the items, and always reports hasMore as true.
     */
    suspend fun downloadSearch(word: String) {
        val buffer = SearchResultBuffer()
        val batchSize = browserConfig.searchResultBatchSize.value.toInt()
        val result = withContext(Dispatchers.IO) {
            buffer.search(word, batchSize)
        }
        val list = result.mapNotNull { item ->
            val host = StatisticsReporter.extractHost(item.url)
            // Items whose host cannot be extracted are dropped rather than shown with a blank
            // host.
            if (host.isNullOrEmpty()) return@mapNotNull null
            UISearchResult(
                item.title.trim().toString(),
                host,
                item.url,
                item.thumb,
                item.snippet.trim().toString(),
                item.tag,
                item.rank
            )
        }.toMutableList()
        // onSearchFinish mutates Compose state and the state list, so it is called on the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            onSearchFinish(list, true)
        }
    }

    suspend fun downloadSearchInBatches(word: String) {
        val buffer = SearchResultBuffer()
        val batchSize = browserConfig.searchResultBatchSize.value.toInt()
        // The buffer may invoke this callback from the IO dispatcher. Each batch is therefore
        // posted to the main thread as its own coroutine in viewModelScope.
        val handler: (MutableList<UISearchResult>, Boolean) -> Unit = { results, hasMore ->
            viewModelScope.launch(Dispatchers.Main) {
                onSearchFinish(results, hasMore)
            }
        }
        withContext(Dispatchers.IO) {
            buffer.searchInBatches(handler, word, batchSize)
        }
    }
}
