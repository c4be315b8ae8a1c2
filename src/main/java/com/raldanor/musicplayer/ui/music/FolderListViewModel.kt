/*
 * Feeds the folder tab's list and its loading state while carrying ads for the
 * "folder_feed_native" placement. The init block watches the selected tab: selecting the folder
 * tab starts initData, and every tab change updates tab state on the main thread. initData keeps
 * mirroring the stored folder data into folders, passing existing ad items to
 * AnalyticsManager.loadAds and replacing the list with its result. dispatch switches listViewState
 * between loading and content, then refreshes ads and reloads audio.
 */
package com.raldanor.musicplayer.ui.music

import app.analytics.AnalyticsManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.x_2
import com.raldanor.ad.AdViewModel
import app.util4.AppUtils
import datamanager.AudioDataManager
import app.util.AnalyticsEvents as Analytics
import common.StoragePathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.FolderInfo
import model.ListViewState
import navigation.AppNavigator
import java.io.File

class FolderListViewModel : AdViewModel("folder_feed_native") {
    var listViewState by mutableStateOf(
        ListViewState(
            isContent = true,
        )
    )
    val folders = mutableStateListOf<FolderInfo>()
    /**
     * Lets initData's body run once per ViewModel; it is flipped before the coroutine starts, so
     * later tab selections return at once.
     */
    private var init = true
    private val sdCardPath by lazy { StoragePathUtils.sdCardPath() }
    private val externalSdCardPath by lazy { StoragePathUtils.externalSdCardPath() }

    private fun loadData() {
        AudioDataManager.loadAudio("home_audio")
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            AppNavigator.tabFlow.collect { page ->
                val selected = page == MusicHomeViewModel.TAB_FOLDER
                if (selected) {
                    initData()
                    Analytics.trackEvent("folder_page_show")
                }
                // Runs for every tab emission, including when another tab is chosen, so the tab
                // state follows deselection too.
                AppUtils.withMain {
                    updateTabState(selected)
                }
            }
        }
    }

    /**
     * A folder whose path equals either storage root shows as the path separator, "/" on Android;
     * any other folder shows its own name.
     */
    fun folderName(musicInfo: FolderInfo): String {
        return if (musicInfo.path == sdCardPath ||
            musicInfo.path == externalSdCardPath
        ) {
            File.separator
        } else {
            musicInfo.name
        }
    }

    fun initData() {
        if (!init) return
        init = false
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 300 ms, then asks for a reload only if the stored folder list is null or
            // empty.
            delay(300)
            if (AudioDataManager.folderInfoLiveData().value.isNullOrEmpty()) {
                AudioDataManager.reloadFolders()
            }
            // This collection does not complete on its own, so the coroutine keeps applying folder
            // updates until viewModelScope is cancelled.
            AudioDataManager.folderInfoLiveData().asFlow().collect {
                if (it.isNullOrEmpty()) {
                    AppUtils.withMain {
                        folders.clear()
                    }
                } else {
                    // convert the loaded folders into list items
                    val result = it.map { x_2.O(it) }
                    // Ad items already in the list go to loadAds along with the new folder items,
                    // and its return value replaces the whole list.
                    val adList = folders.filter { it.isAd }
                    val adJoin = AnalyticsManager.loadAds(
                        adPlacementId,
                        result,
                        adList = adList,
                        refreshAd = refreshAd
                    ) {
                        refreshAd()
                    }
                    // Cleared after one loadAds call, so later emissions pass false until it is
                    // set again.
                    refreshAd = false
                    AppUtils.withMain {
                        folders.clear()
                        folders.addAll(adJoin)
                    }
                }
            }
        }
    }

    fun dispatch(action: MusicHomeAction) {
        // The else branch returns from dispatch itself, so other actions leave listViewState
        // unchanged and skip the ad refresh and reload.
        listViewState = when (action) {
            MusicHomeAction.Loading -> {
                listViewState.copy(
                    isLoading = true,
                    isContent = false,
                    isEmpty = false,
                )
            }

            MusicHomeAction.Loaded -> {
                listViewState.copy(
                    isLoading = false,
                    isContent = true,
                    isEmpty = false,
                )
            }

            else -> return
        }
        refreshAd()
        loadData()
    }

    fun folderPath(folderPath: String): String {
        return StoragePathUtils.displayPath(folderPath)
    }
}
