/*
 * Drives the hidden-songs screen. init binds a data manager for a media type and loads its hidden
 * entries, and UI events come in through dispatch. A load fetches the hidden list for
 * hideSelectType off the main thread, sorts it by name, and maps it into hideSongList. The
 * selection lives in selectSongList. unHide removes the selected items from the list, writes the
 * change, refreshes the manager and then clears the selection.
 */
package com.raldanor.musicplayer.ui.mine.hide

import ai.HideScanInfo
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import datamanager.AudioDataManager
import `in`.f1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.SortField as SortType
import app.music.ui.UIAudioInfo as AudioItem
import vg.ListViewState
import vj.BaseDataManager
import app.util.AnalyticsEvents as Analytics
import app.util.ToastUtils
import app.music.MusicController as PlaybackRepository
import fk.AudioUtils

class HiddenSongViewModel : ViewModel() {
    var hideMediaType: String? = null
    /**
     * After the first init, later calls only reload, keeping the first media type and manager.
     */
    private var hasInit = false
    /**
     * If this is null, the safe call plus orEmpty gives an empty list, so the screen shows as
     * empty.
     */
    var iBaseDataManager: BaseDataManager<*>? = null
    var selectSongList = mutableStateListOf<AudioItem>()
    var hideSongList = mutableStateListOf<AudioItem>()
    /**
     * Set by the SelectType action. The values mapped in dispatch are folder, duration, user and
     * all.
     */
    var hideSelectType by mutableStateOf("all")
    var showSelectHideTypeDialog by mutableStateOf(false)

    var listViewState by mutableStateOf(ListViewState())

    private fun fetchHideDataByType() {
        // A request made while a load is running is dropped, not queued.
        if (listViewState.isLoading) {
            return
        }
        viewModelScope.launch {
            listViewState = listViewState.copy(isLoading = true)
            // Cleared before the suspending fetch, so the list is empty while loading.
            hideSongList.clear()
            hideSongList.addAll(withContext(Dispatchers.Default) {
                val list = iBaseDataManager?.getHideList(hideSelectType).orEmpty().toMutableList()
                // Sorts the mutable copy in place before each entry is cast to AudioInfo and
                // mapped.
                AudioUtils.sortAudioList(list, SortType.NAME, false)
                list.map { f1_2.K(it as AudioInfo) }
            })
            listViewState = listViewState.copy(isLoading = false, isEmpty = hideSongList.isEmpty())
        }
    }

    private fun selectAll() {
        // Compares only the counts: when they match, the tap clears the selection, and otherwise
        // it selects every hidden item.
        if (hideSongList.size == selectSongList.size) {
            selectSongList.clear()
        } else {
            selectSongList.clear()
            selectSongList.addAll(hideSongList)
        }
        Analytics.logEvent(
            "hide_scan",
            Pair("act", "hidden_file_selectall"),
            Pair("type", HideScanInfo.type)

        )
    }

    private fun selectChange(item: AudioItem) {
        if (selectSongList.contains(item)) {
            selectSongList.remove(item)
        } else {
            selectSongList.add(item)
        }
    }

    private fun unHide() {
        viewModelScope.launch {
            // Removes the items from the visible list first. selectSongList still holds them here,
            // because their ids are read below.
            hideSongList.removeAll(selectSongList)
            withContext(Dispatchers.Default) {
                // The ids must be built before selectSongList is cleared further down.
                val ids = selectSongList.map { it.id }.toTypedArray()
                AudioDataManager.unHideAudio(2, *ids)
            }
            selectSongList.clear()
            // Refreshes the manager for the media type given to init, not the one in
            // iBaseDataManager.
            hideMediaType?.let { ShareAppInfo.getDataManager(it)?.refresh() }
            PlaybackRepository.notifyChanged()
            ToastUtils.show(AppUtils.getString(R.string.unHide_suc))

            Analytics.logEvent(
                "hide_scan",
                Pair("act", "hidden_file_unhide"),
                Pair("type", HideScanInfo.type)

            )

        }
    }

    /**
     * Routes each action to its handler. An action that matches no branch is ignored.
     */
    fun dispatch(action: HiddenSongAction) {
        if (action is HiddenSongAction.SelectAll) {
            selectAll()
        } else if (action is HiddenSongAction.SelectChange) {
            selectChange(action.item)
        } else if (action is HiddenSongAction.ShowSelectTypeDialog) {
            showSelectHideTypeDialog = action.show
        } else if (action is HiddenSongAction.UnHide) {
            unHide()
        } else if (action is HiddenSongAction.SelectType) {
            hideSelectType = action.type
            fetchHideDataByType()
            // Turns the type into an analytics label. Any value not listed gives an empty string.
            val type = when (hideSelectType) {
                "folder" -> "hidden by folder"
                "duration" -> "hidden by duration"
                "user" -> "hidden by you"
                "all" -> "all"
                else -> ""
            }

            Analytics.logEvent(
                "hide_scan",
                Pair("act", "hidden_file_sort"),
                Pair("sort", type),
                Pair("type", HideScanInfo.type)

            )

        }
    }

    /**
     * Called with the media type whose hidden songs are shown.
     */
    fun init(hideMediaType: String) {
        if (hasInit) {
            fetchHideDataByType()
            return
        }
        hasInit = true
        this.hideMediaType = hideMediaType
        iBaseDataManager = ShareAppInfo.getDataManager(hideMediaType)
        fetchHideDataByType()
    }
}
