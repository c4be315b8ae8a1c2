/*
 * Backs a recently played rooms screen. On creation it collects the room DAO's recent history
 * (limit 200), drops system rooms unless they are enabled, and maps each record into a
 * SearchResultItem in a snapshot list that the UI observes together with viewState. User actions
 * arrive through dispatch. A tap either plays the room or, when a reward is needed, stores the
 * item in clickInfo and raises showRewardDialog. A later RewardResult action reads that stored
 * item, marks it unlocked and plays it, so clickInfo must be set before RewardResult arrives.
 */
package com.raldanor.musicplayer.ui.room

import app.analytics.AnalyticsManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldanor.musicplayer.db.BaseDatabase
import com.raldanor.musicplayer.db.PlaylistHelper
import com.raldanor.musicplayer.db.entity.DBRoomHistoryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.AppNavigator
import roomdata.AddPlaylistViewState
import roomdata.SearchResultItem
import roomdata.toRoomType
import app.util.AnalyticsEvents as Analytics
import uistate.ListViewState

class RoomPlayHistoryViewModel : ViewModel() {
    val historyList: SnapshotStateList<SearchResultItem> = mutableStateListOf()

    var viewState by mutableStateOf(ListViewState(isLoading = true))
    var addPlaylistViewState by mutableStateOf(AddPlaylistViewState())

    var showRewardDialog by mutableStateOf(false)
    var clickInfo: SearchResultItem? = null

    init {
        viewModelScope.launch {
            // The lambda runs for every emission, so the screen rebuilds whenever the history
            // changes; collection stops when viewModelScope is cancelled.
            BaseDatabase.instance.roomDao().getRecentHistory(200).collect { list ->
                // System rooms are hidden unless enabled
                val finalList = if (RoomTabLoader.showSysRoom()) {
                    list
                } else {
                    list.filter { toRoomType(it.roomInfo.type) != RoomType.Sys }
                }
                // Only the flags change here; historyList keeps whatever an earlier emission put
                // into it.
                if (finalList.isEmpty()) {
                    viewState = viewState.copy(isLoading = false, isEmpty = true)
                } else {
                    // Clearing first makes each emission replace the whole list rather than append
                    // to it.
                    historyList.clear()
                    historyList.addAll(finalList.map { toRoomSearchData(it) })
                    viewState = viewState.copy(isLoading = false, isEmpty = false)
                }
            }
        }
        Analytics.report("recently_page_show")
    }

    fun dispatch(action: SearchAction) {
        when (action) {
            is SearchAction.ShowAddPlaylist -> {
                action.data?.let {
                    clickInfo = it
                    // The preload runs on Dispatchers.IO, and the visibility update below does not
                    // wait for it.
                    viewModelScope.launch(Dispatchers.IO) {
                        PlaylistHelper.preload(it.metaId)
                    }
                }
                // isShow is applied even when data is null, so hiding the sheet needs no item.
                addPlaylistViewState = addPlaylistViewState.copy(isShow = action.isShow)
            }

            is SearchAction.ShowCreatePlaylist -> {
                addPlaylistViewState = addPlaylistViewState.copy(showCreatePlaylist = action.data)
            }
            is SearchAction.ClickItem -> {
                val item = action.data.toRoomInfo()
                if (RoomTabLoader.needReward(item)) {
                    AnalyticsManager.reportEvent("room_reward")
                    // Kept so RewardResult can play this item once the dialog reports back.
                    clickInfo = action.data
                    showRewardDialog = true
                } else {
                    AppNavigator.playRoom(item, from = "history", autoPlay = true, reportMetaId = action.data.metaId)
                }
                Analytics.report("recently_play")
            }
            is SearchAction.RewardResult -> {
                showRewardDialog = false
                if (action.isOK) {
                    clickInfo?.let {
                        val tempMusicInfo = it.toRoomInfo()
                        // The room id is recorded as unlocked, then played with the same arguments
                        // as a direct click.
                        RoomTabLoader.unlockedRoomIds.add(tempMusicInfo.id)
                        AppNavigator.playRoom(tempMusicInfo, from = "history", autoPlay = true, reportMetaId = it.metaId)
                    }
                }
                // Cleared whether or not the reward succeeded, so a repeated result without a new
                // click plays nothing.
                clickInfo = null
            }
            else -> {}
        }
    }

    fun toRoomSearchData(data: DBRoomHistoryData): SearchResultItem {
        // Online room entries are stored with a prefix on the music id
        val id = if (data.musicInfo.id.startsWith("online_room_")) {
            data.musicInfo.id.removePrefix("online_room_")
        } else {
            data.musicInfo.id
        }
        return SearchResultItem(
            id,
            data.musicInfo.title,
            data.musicInfo.artist,
            data.musicInfo.cover.removeSuffix("customcover"),
            data.roomInfo.title,
            data.roomInfo.id,
            data.musicInfo.duration,
            toRoomType(data.roomInfo.type),
            data.roomInfo.yType,
            data.roomInfo.cover,
            data.roomInfo.naid
        )
    }
}
