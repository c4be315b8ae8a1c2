/*
 * Backs the video tab of the home screen with Compose state: a video list with ads merged in,
 * loading flags, sheet visibility and the row currently playing. Data flows one way. loadData asks
 * VideoDataManager to refresh from offset zero, and the videoFlow collector, started once by
 * initData, hands each non-null list to handleData, which rebuilds allVideoList and the flags. Two
 * playback collectors keep playingViewState matched to that list, while dispatch turns UI actions
 * into playback calls, sheet toggles, hiding or deleting. moreVideoInfo, set when the more sheet
 * opens, is the row that the play-next, hide and delete actions then act on.
 */
package com.raldanor.musicplayer.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import com.raldanor.base.cleanFolder
import com.raldanor.base.cleanTitle
import com.raldanor.base.formatDuration
import app.compose.getLocalizedString as getString
import com.raldanor.base.runSuspend
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicHomeAction
import com.raldanor.musicplayer.ui.music.MusicHomeViewModel
import com.raldanor.ta.database.VideoDatabase
import com.raldanor.ta.database.entity.video.VideoInfo
import datamanager.AudioDataManager
import app.datamanager.VideoDataManager
import fk.toMusicInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import rf.AppNavigator
import rf.isIndexValid
import rf.isPaused
import sg.VideoListItem
import sg.VideoListState
import vg.ListViewState
import vg.PlayingViewState
import x9.AdUtils
import app.util.AnalyticsEvents as Analytics
import app.util.showToast
import app.music.MusicController as PlaybackRepository

/**
 * Passes its ad placement name to AdViewModel, whose adPlacementId, refreshAd flag and refreshAd()
 * are used below to place and reload native ads in the list.
 */
class VideoListViewModel : AdViewModel("video_feed_native") {

    /**
     * Starts with isRefreshing set, so the first render shows the refresh indicator until
     * handleData clears it.
     */
    var listViewState by mutableStateOf(ListViewState(isRefreshing = true))

    /**
     * Holds both video rows and ad rows; playMusic, playNext and hideVideo index into this same
     * list, so row indexes count ads too.
     */
    var allVideoList = mutableStateListOf<VideoListItem>()

    var videoListState by mutableStateOf(VideoListState())

    var playingViewState by mutableStateOf(PlayingViewState())

    var hideVideoCount by mutableStateOf(0)

    /**
     * One-shot guard for initData: true until the first call, so the data collector is launched
     * only once.
     */
    private var initialized = true

    init {
        viewModelScope.launch {
            // Each tab change lands here. Entering the video tab starts loading on the first visit
            // and logs a page-show event, "1" for an empty list and "0" otherwise, or defers that
            // event to handleData when no list has arrived yet.
            AppNavigator.tabFlow.collect {
                val isVideoTab = it == MusicHomeViewModel.TAB_VIDEO
                if (isVideoTab) {
                    initData()
                    if (dataReturned) { // data returned
                        Analytics.logEvent("video_page_show", if (allVideoList.isEmpty()) "1" else "0")
                    } else {
                        reportOnDataReturned = true
                    }
                }
                // Runs for every tab value, so the ad base class also hears when the tab is left.
                updateTabState(this@VideoListViewModel, isVideoTab)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops a pending update when newer play info arrives, and the state
            // write goes through runSuspend rather than straight from the IO coroutine.
            PlaybackRepository.playInfoFlow().collectLatest {
                runSuspend {
                    // The playing row is found by matching file path: with the playing file at row
                    // 3 of allVideoList, playingIndex becomes 3, and a file not in the list gives
                    // -1.
                    playingViewState = if (it != null) {
                        playingViewState.copy(
                            playingIndex = allVideoList.indexOfFirst { file -> file.videoInfo?.path == it.path },
                            path = it.path, id = it.id
                        )
                    } else {
                        playingViewState.copy(playingIndex = -1, path = "1")
                    }
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            PlaybackRepository.playingIndexFlow().collectLatest {
                runSuspend {
                    playingViewState = playingViewState.copy(
                        isPlaying = !isIndexValid(it),
                        isPaused = isPaused(it)
                    )
                }
            }
        }
    }

    private fun playMusic(index: Int, position: Int) {
        // Hands the whole list, ads included, to the controller with the tapped index and start
        // position, titled with the localized video string.
        PlaybackRepository.play(allVideoList, index, autoPlay = true, position = position, title = getString(R.string.video))
    }

    fun dispatch(action: VideoListAction) {
        when (action) {
            is VideoListAction.PlayMusic -> {
                playMusic(action.index, action.position)
            }

            is VideoListAction.PlayNext -> {
                playNext()
            }

            is VideoListAction.HideVideo -> {
                hideVideo()
            }

            is VideoListAction.Delete -> {
                deleteVideo(action.activity)
            }

            is VideoListAction.MoreSheet -> {
                // The tapped item is stored only when opening, so closing the sheet keeps
                // moreVideoInfo for the follow-up sheets and actions.
                if (action.show) this.moreVideoInfo = action.item
                videoListState = videoListState.copy(showMoreSheet = action.show)
            }

            is VideoListAction.PlayNextSheet -> {
                videoListState = videoListState.copy(showPlayNext = action.show)
            }

            is VideoListAction.DeleteSheet -> {
                videoListState = videoListState.copy(showDelete = action.show)
            }

            is VideoListAction.HideSheet -> {
                videoListState = videoListState.copy(showHide = action.show)
            }

            is VideoListAction.AddPlaylist -> {
                videoListState = videoListState.copy(showAddPlaylist = action.show)
            }
        }
    }

    fun dispatch(action: MusicHomeAction) {
        // Only loading and swipe-to-refresh reach the ad refresh and data reload below; any other
        // action returns first.
        listViewState = when (action) {
            MusicHomeAction.DataLoading -> {
                listViewState.copy(isLoading = true, isRefreshing = false, isEmpty = false)
            }

            MusicHomeAction.SwipeToRefresh -> {
                listViewState.copy(isLoading = false, isRefreshing = true, isEmpty = false)
            }

            else -> {
                return
            }
        }
        refreshAd()
        loadData()
    }

    var moreVideoInfo: VideoListItem? = null

    /**
     * Called from the videoFlow collector for each non-null list, and marks data as returned even
     * when the list is empty.
     */
    suspend fun handleData(list: List<VideoInfo>?) {
        dataReturned = true
        if (list.isNullOrEmpty()) {
            runSuspend {
                listViewState = listViewState.copy(isLoading = false, isRefreshing = false, isEmpty = true)
            }
        } else {
            val placementId = adPlacementId
            // Each video row gets the key "video_" plus its id, a cleaned title and folder and a
            // formatted duration, and keeps its VideoInfo for path matching during playback.
            val playInfoList = list.map {
                VideoListItem("video_" + it.id, cleanTitle(it.title),
                    cleanFolder(it.parentFolder), it.formatDuration(), it)
            }
            // Existing ad rows are passed back so AdUtils can reuse them unless refreshAd asks for
            // new ones. The factory builds an ad row keyed by placement id plus slot index, so
            // slot 5 gives the placement id followed by 5.
            val listNew = AdUtils.mergeAds(placementId, playInfoList, adList = allVideoList.filter { it.isAd },
                refresh = refreshAd) { index ->
                val adId = adPlacementId
                VideoListItem(adId + index, "", "", "",
                    VideoInfo("ad")).apply {
                    isAd = true
                    this.placementId = adId
                    this.index = index
                }
            }
            // Cleared after one merge, so later list updates keep the same ads until the next
            // explicit refresh.
            refreshAd = false
            runSuspend {
                listViewState = listViewState.copy(isLoading = false, isRefreshing = false, isEmpty = false)
                // Clear and addAll run inside the same runSuspend block, so the list is rebuilt in
                // one step.
                allVideoList.clear()
                allVideoList.addAll(listNew)
            }
        }
        // notify count change
        val count = VideoDatabase.hiddenDao.countHidden(currentSecMills(), EntityConfig.isHiddenShown)
        // hideVideoCount is updated after every delivery, empty or not, from a database count that
        // uses the current time and the hidden-shown setting.
        runSuspend {
            hideVideoCount = count
        }
        // Consumes the deferred page-show event once, after allVideoList holds the new rows, so
        // the empty flag reflects the delivered data.
        if (reportOnDataReturned) {
            reportOnDataReturned = false
            Analytics.logEvent("video_page_show", if (allVideoList.isEmpty()) "1" else "0")
        }
    }

    // Set once the first video list has been delivered
    var dataReturned = false

    // The page-show event is reported as soon as data arrives when the tab was opened before that
    var reportOnDataReturned = false

    fun initData() {
        if (initialized) {
            initialized = false
            // Collects for the ViewModel's lifetime; the loadData call that follows triggers the
            // first emission.
            viewModelScope.launch(Dispatchers.IO) {
                VideoDataManager.videoFlow().asFlow().collectLatest {
                    if (it != null) {
                        handleData(it)
                    }
                }
            }
            loadData()
        }
    }

    private fun loadData() {
        // Resets paging to the start before refreshing, so every reload fetches from the first
        // item.
        VideoDataManager.setOffset(0)
        VideoDataManager.refresh()
    }

    private fun playNext() {
        if (moreVideoInfo?.videoInfo != null) {
            // Looks the stored row up again because the list may have been rebuilt since the sheet
            // opened; a row no longer present gives -1 and nothing is queued.
            val index = allVideoList.indexOf(moreVideoInfo)
            if (index != -1) {
                PlaybackRepository.play(allVideoList, index, autoPlay = false, playNext = true)
                showToast(getString(R.string.play_next_tip))
            }
        }
    }

    private fun hideVideo() {
        val playInfo = moreVideoInfo
        if (playInfo != null) {
            val msg: String
            // Hiding is refused with a toast when the chosen row's path equals the path in
            // playingViewState and this index check holds. Otherwise the row leaves the list at
            // once and AudioDataManager.hideItem is called with its id.
            if (!isIndexValid(PlaybackRepository.playingIndexFlow().value) && playingViewState.path == playInfo.videoInfo?.path) {
                msg = getString(R.string.video_playing)
            } else {
                // remove from list
                allVideoList.remove(playInfo)
                AudioDataManager.hideItem(1, playInfo.id)
                msg = getString(R.string.resume_from_scan_videos)
            }
            showToast(msg)
        }
    }

    private fun deleteVideo(activity: FragmentActivity?) {
        // Deletion needs an activity for AudioDataManager.deleteItem, so a null one ends the
        // action without a message.
        if (activity == null) return
        val videoInfo = moreVideoInfo?.videoInfo
        if (videoInfo != null) {
            if (!isIndexValid(PlaybackRepository.playingIndexFlow().value) && playingViewState.path == videoInfo.path) {
                showToast(getString(R.string.song_playing))
            } else {
                // The callback reports success, and only then is the video removed from the
                // playback controller by id, so a failed delete leaves the queue unchanged.
                AudioDataManager.deleteItem(activity, {
                    if (it) {
                        showToast(getString(R.string.delete_success))
                        PlaybackRepository.removeVideo(videoInfo.id)
                    } else {
                        showToast(getString(R.string.delete_failed))
                    }
                }, videoInfo.toMusicInfo())
            }
        }
    }
}
