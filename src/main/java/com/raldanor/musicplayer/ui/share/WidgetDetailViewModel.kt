/*
 * Holds a paged list of widget history entries and handles downloading a chosen entry's song. init
 * and refresh reset requestOffset and call fetchHistoryData, while fetchNextData advances it one
 * page at a time. Each response is written into widgetData, a Compose state list, together with
 * the loading and refresh flags. updateDataFromHistory fills the list from data passed in by the
 * caller. startDownload stores the chosen entry in downloadWidget, and realDownload later reads
 * it, either at once or after watchAdRewardFinished.
 */
package com.raldanor.musicplayer.ui.share

import account.AccountManager
import ads2.AdManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.ads.CommonUtils
import com.raldanor.browser.config.DownloadExtInfo
import com.raldanor.browser.download.Download
import com.raldanor.musicplayer.BaseViewModel
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.api.WidgetDetail
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.compose.ServiceLocator
import session.SessionState
import app.util.ToastUtils
import widget.WidgetApi

class WidgetDetailViewModel : BaseViewModel() {
    /**
     * Page counter, not an item offset; later requests send the current list size as the real
     * offset.
     */
    var requestOffset = 0
    var isLoadCompleted = false
    /**
     * Stops fetchNextData from starting a second request while one is still running.
     */
    private var isFetching = false
    private var historyType = "2"
    private var itemId = ""
    var downloadWidget: WidgetDetail? = null
    val aid by lazy { AccountManager.getAid() }
    var showLoading by mutableStateOf(true)
    var showRefresh by mutableStateOf(false)
    val widgetData = mutableStateListOf<WidgetDetail>()
    var showRewardAdDialog by mutableStateOf(false)

    private fun fetchHistoryData() {
        val params = mapOf(
            "naid" to aid,
            "cate" to "2",
            "offset" to if (requestOffset == 0) "0" else widgetData.size.toString(),
            "limit" to PAGE_SIZE.toString(),
            "checkFriend" to "0",
            "needFriendName" to "1"
        )
        isFetching = true
        viewModelScope.launch {
            launch(
                request = {
                    ServiceLocator.create(WidgetApi::class.java)
                        .fetchWidgetHistory(params)
                },
                success = { detail ->
                    if (requestOffset == 0) {
                        // Page 0 replaces the list, so a refresh does not add duplicate entries.
                        widgetData.clear()
                    }
                    detail?.list?.let {
                        widgetData.addAll(it)
                    }
                    if (detail?.list.isNullOrEmpty() || detail?.list?.size ?: 0 < PAGE_SIZE) {
                        isLoadCompleted = true
                    }
                    CommonUtils.log(TAG, "requestOffset:$requestOffset size:${detail?.list?.size}")
                    isFetching = false
                    showLoading = false
                    showRefresh = false
                },
                failure = {
                    if (requestOffset > 0) {
                        // Undoes the increment from fetchNextData, so the next scroll asks for the
                        // same page again.
                        requestOffset -= 1
                    } else {
                        // Only a failed first page shows the refresh prompt.
                        showRefresh = true
                    }
                    CommonUtils.log(TAG, "requestOffset:$requestOffset request fail")
                    isFetching = false
                    showLoading = false
                }
            )
        }
    }

    private fun realDownload() {
        val musicPath = downloadWidget?.song
        if (musicPath.isNullOrEmpty()) {
            ToastUtils.show(CommonUtils.getString(R.string.download_fail))
            return
        }
        viewModelScope.launch {
            // Names the file after widgetExtData's value, or after the current time in
            // milliseconds when that value is null.
            val saveFilePath =
                "${downloadWidget?.widgetExtData?.value ?: System.currentTimeMillis()}.mp3"
            Download.startDownload(
                downloadWidget!!.song!!,
                saveFilePath,
                DownloadExtInfo(saveFilePath)
            )
        }
    }

    fun fetchNextData(lastIndex: Int) {
        // With requestOffset 1, lastIndex 2 loads the next page, but only while the list is not
        // complete and no fetch is running.
        if (lastIndex > requestOffset && !isLoadCompleted && !isFetching) {
            requestOffset += 1
            fetchHistoryData()
        }
    }

    fun init(historyType: String, itemId: String) {
        this.historyType = historyType
        this.itemId = itemId
        requestOffset = 0
        when (historyType) {
            "0" -> {}
            else -> {
                if (SessionState.isPending.value) {
                    // Wait until the pending state clears, then load once
                    viewModelScope.launch {
                        SessionState.isPending.collect {
                            if (!it) {
                                fetchHistoryData()
                                // Cancels the collecting coroutine, so later pending/not-pending
                                // changes do not fetch again.
                                cancel()
                            }
                        }
                    }
                } else {
                    fetchHistoryData()
                }
            }
        }
    }

    fun refresh() {
        requestOffset = 0
        showLoading = true
        fetchHistoryData()
    }

    fun startDownload(widgetDetail: WidgetDetail) {
        downloadWidget = widgetDetail
        // Without permission from AdManager, the dialog is shown, and the download waits for
        // watchAdRewardFinished.
        if (AdManager.canDownloadWithoutAd()) {
            realDownload()
        } else {
            showRewardAdDialog = true
        }
    }

    fun updateDataFromHistory(dataList: List<WidgetDetail>, isLoadCompleted: Boolean) {
        // Drops the entries whose fromAid is this account's aid.
        val list = dataList.filter {
            it.fromAid != aid
        }
        // Works out the page counter from the size: 25 items gives 25/10 − 1 = 1, and 5 items
        // gives −1, which is raised to 0.
        requestOffset = (list.size / PAGE_SIZE - 1).coerceAtLeast(0)
        this.isLoadCompleted = isLoadCompleted
        widgetData.clear()
        widgetData.addAll(list)
        showLoading = false
    }

    fun watchAdRewardFinished() {
        realDownload()
    }

    companion object {
        private const val TAG = "WidgetDetailViewModel"
        private const val PAGE_SIZE = 10
    }
}
