/*
 * Runs local searches for the search screen and exposes their status. Collectors launched in init
 * send search results and list changes back here, and a result only updates the status while a
 * search started with loading is pending.
 */
package com.raldanor.musicplayer.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.raldanor.ad.AdViewModel
import com.raldanor.musicplayer.utils.AppViewModelStore
import datamanager.AudioDataManager
import kotlinx.coroutines.launch
import app.util.AnalyticsEvents as Analytics

class SearchLocalViewModel : AdViewModel() {

    var inputText: String = ""
    val searchStatus: MutableState<SearchStatus> = mutableStateOf(SearchStatus.Idle)
    private var from: String? = null

    init {
        viewModelScope.launch {
            AudioDataManager.searchResult.asFlow()
                .collect(ResultCollector(this@SearchLocalViewModel))
        }
        viewModelScope.launch {
            AudioDataManager.listChangeFlow.asFlow()
                .collect(ListChangeCollector(this@SearchLocalViewModel))
        }
        setAdPlacementId("local_search_native")
    }

    /**
     * Sets the origin sent with each search analytics event; until this is called it stays null.
     */
    fun init(from: String) {
        this.from = from
    }

    override fun onCleared() {
        super.onCleared()
        AppViewModelStore.removeOwner("music_list_search_result")
    }

    fun searchData(text: String, showLoading: Boolean = true) {
        inputText = text
        // The text is stored before this check, so clearing the box also empties inputText and
        // keeps later list-change reruns from searching.
        if (inputText.isEmpty()) return
        if (showLoading) {
            searchStatus.value = SearchStatus.Loading
        }
        AudioDataManager.search(inputText)
        Analytics.logEvent("sort_search_result", type = "local", from = from)
    }
}
