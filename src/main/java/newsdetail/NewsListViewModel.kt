/*
 * Pages news items into a snapshot list that Compose can observe. Three paths write to newsItems:
 * an init collector that reloads the first page whenever the data manager's count is positive,
 * Enter, which appends once per view model, and Visible, which appends the next page. These paths
 * share isLoading, hasMore and both Job fields, and the reload cancels both jobs before it
 * replaces the list. showNoMoreNews ends a load and shows its toast at most once.
 */
package newsdetail

import com.raldanor.musicplayer.R
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.getLocalizedString
import app.compose.withIoContext
import app.util.AnalyticsEvents
import app.util.NetworkMonitor
import app.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import news.NewsDataManager
import news.NewsData
import kotlin.random.Random

class NewsListViewModel : ViewModel() {
    /**
     * Set to false when the network is missing or no further page is expected, and back to true
     * when a Visible fetch starts.
     */
    private val _uiState = mutableStateOf(NewsListUiState(true))
    /**
     * Its size is the offset of each Enter or Visible page request.
     */
    val newsItems = SnapshotStateList<NewsData>()

    private var initJob: Job? = null
    private val pageSize = 10
    /**
     * Guards Visible against overlapping loads, so every exit path of a Visible load must reset it
     * or later Visible actions return early.
     */
    private var isLoading = false
    /**
     * Enter and the reload count any non-empty result as more, while Visible needs a full page.
     */
    private var hasMore = true
    /**
     * Limits the no-more-news toast and its event to once per view model.
     */
    private var hasShownEmptyToast = false
    private var hasEnteredOnce = false
    private var loadMoreJob: Job? = null

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs for the view model's lifetime, and a count of zero or less triggers nothing.
            NewsDataManager.countFlow.collect {
                if (it > 0) {
                    withIoContext {
                        // The offsets of pending Enter and Visible loads came from the old list,
                        // so those loads are cancelled before the list is replaced.
                        initJob?.cancel()
                        loadMoreJob?.cancel()

                        val list = NewsDataManager.fetchNewsList(
                            offset = 0,
                            limit = pageSize
                        )
                        hasMore = list.isNotEmpty()
                        newsItems.clear()
                        newsItems.addAll(list)
                        // Releases the Visible guard, which a cancelled loadMoreJob may have left
                        // set.
                        isLoading = false
                    }
                }
            }
        }
    }

    fun handleAction(action: NewsListAction) {
        when (action) {
            is NewsListAction.Enter -> {
                if (hasEnteredOnce) return
                hasEnteredOnce = true
                initJob?.cancel()
                initJob = viewModelScope.launch {
                    // Because the offset is the current size, this fetch continues after any items
                    // the reload already added.
                    val list = NewsDataManager.fetchNewsList(
                        limit = pageSize,
                        offset = newsItems.size
                    )
                    hasMore = list.isNotEmpty()
                    withIoContext {
                        newsItems.addAll(list)
                    }
                }
                AnalyticsEvents.logEvent(
                    "music_news",
                    Pair("act", "enter_show"),
                    Pair("from", "news_list")
                )
            }

            is NewsListAction.Visible -> {
                // Visible events that arrive while a load is running are dropped, not queued.
                if (isLoading) return
                isLoading = true

                // isLoading is set and then cleared by showNoMoreNews, so this path runs every
                // time but the toast appears only once.
                if (!hasMore) {
                    showNoMoreNews()
                    return
                }

                loadMoreJob?.cancel()
                loadMoreJob = viewModelScope.launch(Dispatchers.IO) {
                    // When offline, nothing is fetched: the state is set to false, a toast is
                    // shown and the guard is freed, so a later Visible tries again.
                    if (!NetworkMonitor.isNetworkAvailable()) {
                        withIoContext {
                            _uiState.value = NewsListUiState(false)
                            toast(
                                getLocalizedString(R.string.network_unavailable_try_later),
                                true
                            )
                            isLoading = false
                        }
                        return@launch
                    }
                    withIoContext {
                        _uiState.value = NewsListUiState(true)
                    }
                    val delayStart = System.currentTimeMillis()
                    val list = NewsDataManager.fetchNewsList(
                        offset = newsItems.size,
                        limit = pageSize,
                    )
                    // For example, 7 items ends paging, while exactly 10 keeps hasMore true even
                    // if nothing follows.
                    hasMore = list.size >= pageSize
                    // Wait out a random minimum duration before showing the results
                    val elapsed = System.currentTimeMillis() - delayStart
                    // The wait is between 500 and 1199 ms. If the fetch took 300 ms and minDelay
                    // is 800, it waits 500 ms more, and a slower fetch waits nothing.
                    val minDelay = Random.nextInt(500, 1200).toLong()
                    if (elapsed < minDelay) delay(minDelay - elapsed)

                    withIoContext {
                        if (list.isNotEmpty()) {
                            newsItems.addAll(list)
                            // On a short last page the items are shown and the state becomes false
                            // without the toast.
                            if (!hasMore)
                                _uiState.value = NewsListUiState(false)
                            isLoading = false
                        } else {
                            // An empty page appends nothing, and showNoMoreNews clears isLoading.
                            showNoMoreNews()
                        }
                    }
                }
            }
        }
    }

    fun showNoMoreNews() {
        _uiState.value = NewsListUiState(false)
        if (!hasShownEmptyToast) {
            toast(getLocalizedString(R.string.no_more_news), true)
            hasShownEmptyToast = true
            AnalyticsEvents.logEvent(
                "music_news",
                Pair("act", "no_news"),
                Pair("from", "news_list")
            )
        }
        isLoading = false
    }
}
