/*
 * Backs the listening-room list screen with a Compose-observed list of rooms and ad rows, plus a
 * ViewState that is replaced by copy on each change. The init block watches both tab indexes. When
 * the room tab shows, it logs events, starts loading once through initData and asks for a
 * page-view report, then records pageShowing and swaps ad rows on the main thread. initData
 * subscribes to RoomTabLoader's room list, playback room updates and a refresh timer, and rebuilds
 * or patches listData on the main thread. UI events arrive through dispatch, which routes each
 * RoomAction to navigation, paging, reward gating or ad rotation.
 */
package com.raldanor.musicplayer.ui.room

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.music.MusicHomeViewModel
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic
import roomui.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import navigation.AppNavigator
import navigation.MainTab
import navigation.Route
import app.analytics.AnalyticsManager
import app.util.AnalyticsEvents as Analytics
import app.util.NetworkMonitor as NetworkChecker
import app.util.ToastUtils
import app.music.MusicController as PlaybackRepository
import timer.RefreshTimer
import account.TabSession

class ListeningRoomViewModel : AdViewModel("room_feed_native") {

    /**
     * Room held while the reward prompt is shown; the Reward action consumes it and clears it
     * whether or not the reward was granted.
     */
    private var tempClickRoom: RoomInfo? = null
    /**
     * Lets initData start its collectors and loading only on the first call; it is never set back
     * to true here.
     */
    private var init = true
    private var isOnTop = true
    /**
     * Set by setRefreshAd when it swapped ad rows while the list was not at the top; the next Top
     * action with isTop true clears it and rotates the first ad row.
     */
    private var isRefreshTop = false
    var viewState by mutableStateOf(ViewState())
    val listData = mutableStateListOf<RoomInfo>()
    /**
     * Together with dataReturned, lets tryReportPageView defer the page-view report until the
     * first room list has been applied to listData.
     */
    var reportPageViewOnDataReturned = false
    var dataReturned = false
    /**
     * Limits the offline load-more toast to once per run of failed attempts; it is cleared when a
     * load-more finds the network connected.
     */
    var hasShowLoadMoreToast = false
    init {
        // combine emits whenever either index changes, and collectLatest cancels unfinished
        // handling of the previous value.
        viewModelScope.launch(Dispatchers.Default) {
            // The room list is showing when either the home tab or the main tab points at it
            combine(AppNavigator.homeTabIndex, AppNavigator.mainTabIndex) { tabIndex, mainIndex ->
                tabIndex == MusicHomeViewModel.TAB_ROOM || mainIndex == AppNavigator.indexOf(MainTab.Room)
            }.collectLatest {
                if (it) {
                    Analytics.logEvent("room_tab_click")
                    Analytics.logPageEvent("listen_room")
                    initData()
                    tryReportPageView()
                }
                // pageShowing and listData are touched on the main thread, so this switches away
                // from the Default dispatcher.
                AppUtils.withMain {
                    pageShowing.value = it
                    if (it) {
                        setRefreshAd()
                    }
                }
            }
        }
    }

    fun dispatch(action: RoomAction) {
        when {
            action == RoomAction.OpenFeed -> {
                AppNavigator.navigate(Route.RoomFeed)
            }
            action is RoomAction.Tab -> {
                viewState = viewState.copy(showTab = action.value)
            }
            action == RoomAction.Refresh -> {
                refresh()
            }
            action is RoomAction.Reward -> {
                viewState = viewState.copy(showReward = false)
                // Only a granted reward marks the room as clicked in RoomTabLoader and opens it; a
                // refused reward just drops the pending room.
                if (action.granted) {
                    tempClickRoom?.let {
                        RoomTabLoader.clickedRoomIds.add(it.id)
                        clickRoom(it)
                    }
                }
                tempClickRoom = null
            }
            action == RoomAction.LoadMore -> {
                checkLoadMore()
            }
            action == RoomAction.Resume -> {
                // When online, this flags the ad refresh in state, reloads ads and reloads rooms;
                // when offline it only shows a toast.
                if (NetworkChecker.isConnected()) {
                    viewState = viewState.copy(refreshAd = true)
                    refreshAd()
                    RoomTabLoader.reloadRooms(true, true)
                } else {
                    ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
                }
            }
            action is RoomAction.Remove -> {
                // An empty id removes nothing. After a removal the non-ad rooms get fresh
                // alternating left flags that skip ad rows, so non-ad rooms at list positions 0, 2
                // and 3 become left, right, left.
                if (action.id.isNotEmpty()) {
                    val removedItems = listData.find { it.id == action.id }
                    if (removedItems != null) {
                        listData.remove(removedItems)
                    }
                    var index = 0
                    listData.filter { !it.isAd }.forEach { room ->
                        room.left = index % 2 == 0
                        index++
                    }
                }
            }
            action is RoomAction.Top -> {
                isOnTop = action.isTop
                // Only the first ad row found is rebuilt here, and other ad rows stay as they are.
                // runCatching discards any exception from list access or ad creation.
                if (isOnTop && isRefreshTop) {
                    isRefreshTop = false
                    kotlin.runCatching {
                        if (listData.size > 0) {
                            var index = -1
                            var rotateRoom: RoomInfo? = null
                            for (i in listData.indices) {
                                val item = listData[i]
                                if (item.isAd) {
                                    // A fresh ad row at the same position copies from the old row
                                    // through copyAd and is marked refreshAd; assigning it into
                                    // the state list notifies observers for that slot.
                                    val newRoom = RoomInfo.createAd(adPlacementId, i, bannerAdPlacementId)
                                    newRoom.copyAd(item)
                                    newRoom.refreshAd = true
                                    rotateRoom = newRoom
                                    index = i
                                    break
                                }
                            }
                            if (index != -1 && rotateRoom != null) {
                                listData[index] = rotateRoom
                            }
                        }
                    }
                }
            }
            action is RoomAction.Click -> {
                // Rooms that need a reward preload the reward ad and show the prompt, and the room
                // waits in tempClickRoom until the Reward action arrives.
                if (RoomTabLoader.needReward(action.info)) {
                    AnalyticsManager.preload("room_reward")
                    tempClickRoom = action.info
                    viewState = viewState.copy(showReward = true)
                } else {
                    clickRoom(action.info)
                }
            }
        }
    }

    fun initData() {
        if (init) {
            init = false
            viewModelScope.launch(Dispatchers.Default) {
                // Each non-null emission rebuilds the whole list, and null emissions are ignored.
                RoomTabLoader.roomList.collect { list ->
                    if (list != null) {
                        var index = 0
                        // Empty-type rooms are dropped, and the rest alternate left flags by index
                        // starting with left.
                        val sourcePre = list.filter { it.type != RoomType.Empty }
                        sourcePre.forEach { newRoom ->
                            newRoom.left = index % 2 == 0
                            index++
                        }

                        // insertAds receives the rooms, the ad rows currently in listData, the
                        // refreshAd flag and a factory for new ad rows at a given position.
                        val newList = AnalyticsManager.insertAds(
                            adPlacementId,
                            sourcePre,
                            2,
                            listData.filter { it.isAd },
                            refreshAd,
                            { position ->
                                RoomInfo.createAd(adPlacementId, position, bannerAdPlacementId)
                            })
                        // refreshAd is cleared after use, so only the first rebuild after it was
                        // set passes true.
                        refreshAd = false
                        AppUtils.withMain {
                            listData.clear()
                            listData.addAll(newList)
                            viewState = viewState.copy(loading = false, networkError = false, refreshAd = false)
                            dataReturned = true
                            // Runs a page-view request that was made before the first data
                            // arrived.
                            if (reportPageViewOnDataReturned) {
                                tryReportPageView()
                            }
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.Default) {
                // An updated room replaces its matching row in place; rooms not in listData are
                // ignored.
                PlaybackRepository.roomUpdates.collect { room ->
                    AppUtils.withMain {
                        val position = listData.indexOfFirst { it.id == room.id }
                        if (position != -1) {
                            listData[position] = room
                        }
                    }
                }
            }

            viewModelScope.launch(Dispatchers.Default) {
                RefreshTimer.ticks().collect {
                    AppUtils.withMain {
                        // Timer ticks rotate ads only while the page is showing.
                        if (pageShowing.value) {
                            setRefreshAd()
                        }
                    }
                }
            }

            RoomTabLoader.startLoading()
            // fetchFallback is launched only when RoomTabLoader has no cached rooms at this point.
            if (RoomTabLoader.cachedRooms.isEmpty()) {
                kotlinx.coroutines.c_2.b().launch(Dispatchers.Default) {
                    fetchFallback()
                }
            }
        }
    }

    private fun clickRoom(item: RoomInfo) {
        AppNavigator.enterRoom(item, "room_list")
    }

    private fun checkLoadMore() {
        // A loadStatus of 3 returns early and only clears the network error flag.
        if (RoomTabLoader.loadStatus == 3) {
            viewState = viewState.copy(networkError = false)
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // The connectivity check runs on Default. The offline branch switches to the main
            // thread for the toast and the error state, and it shows the toast only once per
            // offline run.
            if (NetworkChecker.isConnected()) {
                hasShowLoadMoreToast = false
                viewState = viewState.copy(networkError = false)
                RoomTabLoader.requestRooms(true)
            } else if (!hasShowLoadMoreToast) {
                AppUtils.withMain {
                    hasShowLoadMoreToast = true
                    ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
                    viewState = viewState.copy(networkError = true)
                }
            }
        }
    }

    private fun refresh() {
        if (NetworkChecker.isConnected()) {
            // The loading indicator stays until initData's collector applies the next list, which
            // sets loading back to false.
            viewState = viewState.copy(loading = true)
            RoomTabLoader.requestRooms(refresh = true)
        } else {
            ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
        }
    }

    /**
     * Counts Sys and User rooms, and separately rooms of any type whose naid matches
     * TabSession.currentNaid(). For example, a list of Sys, User and Ad rows gives count1 1 and
     * count2 1.
     */
    fun reportPageView() {
        viewModelScope.launch(Dispatchers.Default) {
            var sysCount = 0
            var userCount = 0
            var likeCount = 0
            listData.forEach { item ->
                when (item.type) {
                    RoomType.Sys -> sysCount++
                    RoomType.User -> userCount++
                    else -> {}
                }
                if (item.naid == TabSession.currentNaid()) {
                    likeCount++
                }
            }
            Analytics.logEvent(
                "list_page_show",
                count1 = sysCount.toString(),
                count2 = userCount.toString(),
                count3 = likeCount.toString(),
                from = if (NotificationPushLogic.h) "push" else null
            )
        }
    }

    /**
     * At the top every ad row is rebuilt. When scrolled away, ad rows at indexes 0 to 8 are left
     * alone, so with ads at 4 and 12 only 12 is replaced. Replacements are gathered first and
     * written after the loop.
     */
    fun setRefreshAd() {
        kotlin.runCatching {
            if (listData.size > 0) {
                val replaceItem = mutableMapOf<Int, RoomInfo>()
                for (i in listData.indices) {
                    val item = listData[i]
                    if (isOnTop || !(i <= 8)) {
                        if (item.isAd) {
                            val newRoom = RoomInfo.createAd(adPlacementId, i, bannerAdPlacementId)
                            newRoom.copyAd(item)
                            newRoom.refreshAd = true
                            replaceItem[i] = newRoom
                        }
                    }
                }

                // Any swap made while scrolled away sets isRefreshTop, so a later Top action
                // rotates the first ad row.
                if (!isOnTop) {
                    if (replaceItem.isNotEmpty()) {
                        isRefreshTop = true
                    }
                }

                replaceItem.forEach {
                    listData[it.key] = it.value
                }
            }
        }
    }

    /**
     * Reports at once if a list has already been applied, or else records the request for
     * initData's collector to carry out.
     */
    fun tryReportPageView() {
        if (dataReturned) {
            reportPageViewOnDataReturned = false
            reportPageView()
        } else {
            reportPageViewOnDataReturned = true
        }
    }

}
