/*
 * Loads the current account's share-widget history page by page into Compose state, and plays the
 * local audio file behind a chosen entry. Entries sent by this account that have no local file
 * path are hidden. fetchHistoryData builds its query from createParams, which reads requestOffset,
 * filterSize and widgetData, so these three must stay in step. refresh resets them, and
 * loadNextPage advances requestOffset before each fetch.
 */
package com.raldanor.musicplayer.ui.share

import account.AccountManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.player.report.PlayerManager
import app.ads.CommonUtils
import com.raldanor.musicplayer.BaseViewModel
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.api.WidgetDetail
import com.raldanor.musicplayer.api.WidgetDetailList
import com.raldanor.ta.datamanager.impl.MusicDataManager
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import request.RequestOptions
import widget.WidgetApi
import audio.AudioConverter
import app.compose.ServiceLocator

class ShareWidgetHistoryViewModel : BaseViewModel() {

    private var loadJob: Job? = null
    var loadCompleted by mutableStateOf(false)
    private var requestOffset = 0
    /**
     * Running count of entries hidden by the filter across all loaded pages. The server offset
     * must include them because they are never added to widgetData.
     */
    private var filterSize = 0

    var isLoading by mutableStateOf(true)
    var isRefreshing by mutableStateOf(false)
    val widgetData = mutableStateListOf<WidgetDetail>()
    val aid by lazy { AccountManager.instance.currentAid() }

    companion object {
        const val TAG = "ShareWidgetHistory"
        const val PAGE_SIZE = 30
    }

    init {
        fetchHistoryData()
    }

    private fun createParams(): Map<String, String> {
        // The server offset counts both shown and hidden entries. For example, 25 shown plus 5
        // hidden gives offset 30. The first page always starts at 0.
        val offset = if (requestOffset != 0) widgetData.count() + filterSize else 0
        return mapOf(
            "naid" to aid,
            "cate" to "all",
            "offset" to "$offset",
            "limit" to PAGE_SIZE.toString(),
            "checkFriend" to "1",
            "needFriendName" to "1"
        )
    }

    private fun fetchHistoryData() {
        val params = createParams()
        // Drops any earlier request before starting a new one, so two pages are not loaded at the
        // same time.
        loadJob?.cancel()
        loadJob = launch(requestOptions = RequestOptions(), apiCall = {
            ServiceLocator.getService(WidgetApi::class.java).fetchWidgets(params)
        }, onSuccess = { data: WidgetDetailList? ->
            if (data?.list.isNullOrEmpty() || data?.list?.size!! < PAGE_SIZE) {
                // An empty page or one shorter than PAGE_SIZE means the server has nothing more.
                // This stops loadNextPage from asking again.
                loadCompleted = true
            }
            if (data == null) {
                isRefreshing = false
                isLoading = false
                return@launch
            }
            val totalList = data.list ?: run {
                isRefreshing = false
                isLoading = false
                return@launch
            }
            // Own shares without a local file path are not shown
            val dataList = withContext(Dispatchers.IO) {
                totalList.filter { widgetDetail ->
                    widgetDetail.fromAid == aid && widgetDetail.widgetExtData?.path?.isNotEmpty() != true
                }
            }
            filterSize += dataList.count()
            if (requestOffset == 0) {
                // Only the first page replaces the list, so a refresh does not append duplicates.
                widgetData.clear()
            }
            val filterDataList = ArrayList(totalList)
            filterDataList.removeAll(dataList)
            widgetData.addAll(filterDataList)

            // A whole page was filtered out, so load the next one right away
            if (dataList.count() == PAGE_SIZE) {
                // When every entry on a page was hidden, nothing new appears on screen to trigger
                // loadNextPage. The next page is therefore requested right away.
                requestOffset += 1
                fetchHistoryData()
            }
            CommonUtils.logDebug(
                TAG,
                "requestOffset:$requestOffset data size ${totalList.count()} filter size ${dataList.count()}"
            )
            isRefreshing = false
            isLoading = false
        }, onFailure = {
            if (requestOffset == 0) {
                // If the first page fails, loading ends with an empty list. If a later page fails,
                // requestOffset is rolled back so the same page can be requested again.
                loadCompleted = true
                isLoading = false
            } else {
                requestOffset -= 1
            }
            isRefreshing = false
        })
    }

    fun loadNextPage(index: Int) {
        // For example, with requestOffset 1 and filterSize 5, index 25 gives 30/30+1 = 2 > 1, so a
        // new page is fetched. Index 20 gives 25/30+1 = 1, so nothing is fetched.
        if ((index + filterSize) / PAGE_SIZE + 1 > requestOffset && !loadCompleted) {
            requestOffset += 1
            fetchHistoryData()
        }
    }

    fun playMusic(widgetDetail: WidgetDetail) {
        val path = widgetDetail.widgetExtData?.path
        viewModelScope.launch {
            var isPlay = false
            if (!path.isNullOrEmpty()) {
                // Uses the already loaded library when it is not empty. Otherwise it reads all
                // songs on the IO dispatcher.
                val audioList = MusicDataManager.audioInfos.value?.takeIf { it.isNotEmpty() }
                    ?: withContext(Dispatchers.IO) {
                    MusicDataManager.fetchAllSongs()
                }
                if (!audioList.isNullOrEmpty()) {
                    val index = audioList.indexOfFirst { it.path == path }
                    if (index != -1) {
                        // Queues the whole library and starts at the track whose path exactly
                        // matches the shared entry.
                        PlayerManager.play(audioList.map {
                            AudioConverter.convert(
                                it
                            )
                        }, index, true, showPlayPage = false, listTitle = CommonUtils.getString(R.string.songs))
                        isPlay = true
                    }
                }
            }
            // Reached when the path is empty, the library is empty, or no track matches.
            if (!isPlay) {
                ToastUtils.show(CommonUtils.getString(R.string.file_not_exit))
            }
        }
    }

    fun refresh() {
        // Counters are reset before fetching because createParams reads them to build the first
        // page's offset.
        requestOffset = 0
        filterSize = 0
        isRefreshing = true
        loadCompleted = false
        fetchHistoryData()
    }

}
