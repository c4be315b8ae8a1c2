/*
 * Keeps the state of the browser home screen: a bookmark grid, recommended bookmarks from remote
 * config, a download count and an add-bookmark guide. The init block collects the current page,
 * and each matching emission calls initData. initData starts collectors for bookmarks, config
 * bookmarks and the download count only once. The collectors switch to the main context before
 * they touch Compose state. UI events go through dispatch, and the page-view report is held back
 * until the first bookmark emission arrives.
 */
package com.raldanor.musicplayer.ui.browser

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.browser.db.entity.DBBookmark
import com.raldanor.browser.download.Download
import com.raldanor.musicplayer.R
import dc.BookmarkDeleteJob
import dc.BookmarkSync
import app.util.AnalyticsEvents as EventReporter
import app.logging.Logger
import dc.SyncJob
import ec.BrowserConfig
import jc.HistoryCleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.c_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lc.BrowserPrefs
import mo.StatisticsReporter
import og.BookmarkItem
import og.BrowserHomeViewState
import rf.AppNavigator
import rf.BrowserNavigator
import rf.PageType
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import yb.SyncChecker
import app.util.ToastUtils

// When initOnBrowserPage is true, data is only loaded once the browser page becomes current.
class BrowserHomeViewModel(initOnBrowserPage: Boolean = false) : ViewModel() {

    /**
     * Never mutated in place; every change assigns a copy so that Compose sees a new value.
     */
    var viewState by mutableStateOf(BrowserHomeViewState())

    /**
     * After wrapBookmarkList has run, index 0 always holds the synthetic add button (type -1, url
     * "res_add"), so the list is non-empty from the first emission on.
     */
    val bookmarkList = mutableStateListOf<BookmarkItem>()
    val configBookmark = mutableStateListOf<BookmarkItem>()

    /**
     * True until initData first runs; initData sets it to false so its collectors and sync are
     * started only once.
     */
    private var initialized = true

    /**
     * Set on the main context once the first bookmark emission has been wrapped; reportPageView
     * reads it to decide whether to report now or defer.
     */
    @JvmField
    var dataReturned = false

    /**
     * Set when a page view was requested before data arrived; BookmarkListCollector consumes it
     * and reports instead.
     */
    @JvmField
    var reportPageViewOnDataReturned = false

    @JvmField
    var canShowAddBookmarkGuide = false
    /**
     * The guide can only be shown once this holds a non-null offset, besides
     * canShowAddBookmarkGuide.
     */
    var addBookmarkOffset = mutableStateOf<Offset?>(null)

    init {
        // Every page change is collected here; InitFlowCollector decides whether it triggers
        // initialization.
        viewModelScope.launch(Dispatchers.IO) {
            AppNavigator.currentPage.collect(InitFlowCollector(initOnBrowserPage, this@BrowserHomeViewModel))
        }
    }

    /**
     * Only ever turns the guide on; hiding it is done by DismissAddBookmarkGuide.
     */
    fun checkShowAddBookmarkGuide() {
        if (!viewState.isAddBookmarkGuideShown && canShowAddBookmarkGuide && addBookmarkOffset.value != null) {
            viewState = viewState.copy(isAddBookmarkGuideShown = true)
        }
    }

    fun dispatch(action: BrowserHomeAction) {
        when (action) {
            is BrowserHomeAction.Navigate -> BrowserNavigator.setBrowserVisible(action.visible)
            is BrowserHomeAction.SetEditMode -> viewState = viewState.copy(isEditMode = action.isEditMode)
            is BrowserHomeAction.DeleteBookmark -> deleteBookmark(action.bookmark)
            is BrowserHomeAction.ClickBookmark -> clickBookmark(action.bookmark)
            is BrowserHomeAction.AddBookmark -> addBookmark(action.title, action.url, action.logo)
            BrowserHomeAction.ClearHistory -> HistoryCleaner.clear()
            // Clears the block set by initData, then re-checks the guide because wrapBookmarkList
            // skipped it while blocked.
            BrowserHomeAction.Resume -> {
                viewState = viewState.copy(isGuideBlocked = false)
                if (bookmarkList.isNotEmpty() && BrowserPrefs.isGuideEnabled()) {
                    canShowAddBookmarkGuide = true
                    checkShowAddBookmarkGuide()
                }
            }
            // Besides hiding the guide, also sets the persisted addBookmarkGuideEnabled flag to
            // false.
            BrowserHomeAction.DismissAddBookmarkGuide -> {
                canShowAddBookmarkGuide = false
                viewState = viewState.copy(isAddBookmarkGuideShown = false)
                BrowserPrefs.addBookmarkGuideEnabled = false
            }
        }
    }

    fun initData() {
        if (initialized) {
            initialized = false

            viewModelScope.launch(Dispatchers.IO) {
                Logger.bookmarksLiveData.asFlow().collect(
                    BookmarkListCollector(this@BrowserHomeViewModel)
                )
            }
            viewModelScope.launch(Dispatchers.IO) {
                Logger.configBookmarksLiveData.asFlow().collect(
                    ConfigBookmarkCollector(this@BrowserHomeViewModel)
                )
            }
            viewModelScope.launch(Dispatchers.IO) {
                Download.taskCountLiveData.asFlow().collect(
                    DownloadCountCollector(this@BrowserHomeViewModel)
                )
            }
            // Starts a bookmark sync job and refreshes the bookmark source alongside the
            // collectors started above.
            BookmarkSync.launch(Dispatchers.IO, SyncJob(true, null))
            Logger.refresh()

            viewModelScope.launch {
                // The guide is blocked only when all three hold, e.g. pendingGuide true, guide
                // config enabled and sync unfinished gives isGuideBlocked true until Resume.
                val isSyncFinished = SyncChecker.isSynced()
                viewState = viewState.copy(
                    isGuideBlocked =
                        BrowserPrefs.pendingGuide && BrowserConfig().guideEnabled.value && !isSyncFinished
                )
                // Recommended bookmarks from the remote config are only shown before the first sync
                if (!isSyncFinished && BrowserConfig().isConfigBookmarkEnabled()) {
                    configBookmark.clear()
                    configBookmark.addAll(
                        BookmarkItem.fromList(BrowserConfig().configBookmarks.value)
                    )
                }
                // Cleared after the first evaluation, so later initializations never block the
                // guide.
                BrowserPrefs.pendingGuide = false
            }
        }
    }

    /**
     * If bookmarks have not arrived yet, the event is deferred and sent by BookmarkListCollector
     * with the real data.
     */
    fun reportPageView() {
        if (dataReturned) {
            reportPageViewOnDataReturned = false
            // Reports "1" when some bookmark has type 0; the add button has type -1, so a list
            // holding only that button reports "0".
            Analytics.reportEvent(
                "browser_page_show",
                if (bookmarkList.firstOrNull { it.type == 0 } == null) "0" else "1"
            )
        } else {
            reportPageViewOnDataReturned = true
        }
    }

    suspend fun wrapBookmarkList(
        list: List<DBBookmark>?
    ) {
        // Always put first so the add button leads the grid even when list is null or empty.
        val addBookmark = BookmarkItem(-1, AppUtils.getString(R.string.add), "res_add", "res_add")
        val items = mutableListOf<BookmarkItem>()
        items.add(addBookmark)
        if (list != null) {
            val bookmarkItemList = list.map {
                // An empty title falls back to the URL host, or to the full URL when no host is
                // returned.
                val title = it.title.ifEmpty {
                    StatisticsReporter.getHost(it.url) ?: it.url
                }
                BookmarkItem(it.type, title, it.url, it.logo)
            }
            items.addAll(bookmarkItemList)
        }
        // Compose state lists are mutated on the main context; the mapping above runs on the
        // caller's dispatcher.
        AppUtils.withMainContext {
            bookmarkList.clear()
            bookmarkList.addAll(items)
            // While the guide is blocked, no guide is armed here; Resume re-arms it later.
            if (!viewState.isGuideBlocked && BrowserPrefs.isGuideEnabled()) {
                canShowAddBookmarkGuide = true
                checkShowAddBookmarkGuide()
            }
        }
    }

    /**
     * The add button dismisses the guide, opens the browser and reports; other items open their
     * URL only when the network is available.
     */
    private fun clickBookmark(item: BookmarkItem) {
        if (item.isAddButton) {
            dispatch(BrowserHomeAction.DismissAddBookmarkGuide)
            dispatch(BrowserHomeAction.Navigate(true))
            Analytics.reportEvent("add_bookmark")
        } else {
            if (!NetworkChecker.isNetworkAvailable()) {
                ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
            } else {
                // Type 1 items are labelled as recommendations and all other types as bookmarks.
                EventReporter.openUrl(if (item.type == 1) "recommend" else "bookmark", item.url)
                Analytics.reportEvent("bookmark_click", url = item.url)
            }
        }
    }

    private fun addBookmark(title: String, url: String, logo: String) {
        // The toast is shown before the insert launched below has finished.
        ToastUtils.show(AppUtils.getString(R.string.add_to_bookmark))
        c_2.b().launch {
            Logger.addBookmark(title, url, logo)
        }
    }

    private fun deleteBookmark(item: BookmarkItem) {
        viewModelScope.launch {
            // Removed from the UI list first so the grid updates at once; the database delete
            // follows on IO, and the next bookmark emission replaces the whole list.
            bookmarkList.remove(item)
            withContext(Dispatchers.IO, BookmarkDeleteJob(item.url, item.type, null))
            Analytics.reportEvent("add_bookmark_delete")
        }
    }

    companion object

    private class BookmarkListCollector(
        private val model: BrowserHomeViewModel
    ) : FlowCollector<List<DBBookmark>?> {
        /**
         * Wrapping runs before dataReturned is set, so a deferred report is sent only after the
         * list is filled; it checks the raw list for type 0.
         */
        override suspend fun emit(value: List<DBBookmark>?) {
            model.wrapBookmarkList(value)
            AppUtils.withMainContext {
                model.dataReturned = true
                if (model.reportPageViewOnDataReturned) {
                    model.reportPageViewOnDataReturned = false
                    Analytics.reportEvent(
                        "browser_page_show",
                        if (value?.firstOrNull { it.type == 0 } == null) "0" else "1"
                    )
                }
            }
        }
    }

    private class ConfigBookmarkCollector(
        private val model: BrowserHomeViewModel
    ) : FlowCollector<Pair<*, *>> {
        override suspend fun emit(value: Pair<*, *>) {
            AppUtils.withMainContext(ConfigBookmarkJob(model, value, null))
        }
    }

    private class DownloadCountCollector(
        private val model: BrowserHomeViewModel
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            AppUtils.withMainContext(UpdateDownloadCountJob(model, value, null))
        }
    }

    private class InitFlowCollector(
        private val initOnBrowserPage: Boolean, private val model: BrowserHomeViewModel
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // Runs when the browser page is current, or on any emission when gating is off; repeat
            // calls to initData do nothing, but the page-view and show reports fire on every
            // matching emission.
            if (AppNavigator.indexOf(PageType.Browser) == value || !initOnBrowserPage) {
                model.initData()
                AppUtils.withMainContext { model.reportPageView() }
                Analytics.reportShow("browser_show")
            }
            // Runs on every page emission, whether or not initialization happened.
            AppUtils.withMainContext(RefreshJob(model, null))
        }
    }
}
