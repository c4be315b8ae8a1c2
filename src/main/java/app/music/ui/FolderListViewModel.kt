package app.music.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import ads2.AdViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.compose.withIoContext
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.util.AnalyticsEvents
import app.util.StoragePathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import app.home.HomeViewModel

/**
 * Folder List ViewModel.
 * Extends AdViewModel for the folder feed native ads.
 *
 * Maintains folder-specific logic:
 * - HomePagerRouter.listIndexState collection for tab switching
 * - handleReelCardCallback for event handling
 * - AudioDataManager.refreshAudio() for data refresh
 */
class FolderListViewModel : AdViewModel("folder_feed_native") {

    private var isFolderDetailFirstShow = true
    /**
     * Lazy, so both paths are resolved only on first use.
     */
    private val rootPath by lazy { StoragePathUtils.externalRootPath }
    private val coucRootPath by lazy { StoragePathUtils.storageVolumeId }

    /** Mutable state for the list view */
    val mutableListState = mutableStateOf(ListViewState(isLoading = true))
    val adList = SnapshotStateList<FolderItem>()

    /** Current state of the list view */
    val viewState: ListViewState
        get() = mutableListState.value

    /**
     * Resolve folder display name based on path.
     *
     * @description Handle special root paths and return human-readable name
     */
    fun musicInfo(musicInfo: FolderItem): String {
        // The external root and the storage volume path both display as a bare separator, not
        // their folder name.
        return if (musicInfo.path == rootPath || musicInfo.path == coucRootPath) {
            File.separator
        } else {
            musicInfo.name
        }
    }

    // Declared before init: its IO coroutine may reach them at once.
    /** Whether the folders tab is the pager's current tab (FolderListLoadingJob sets it; the screen shows its loading view only then). */
    val loadingState = mutableStateOf(false)

    /** Set until the first non-empty folder list has had its ad rows inserted (FolderListInitJob2). */
    var pendingFirst = true

    init {

        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher and handles every emitted index, including repeats of the
            // same tab.
            HomePagerRouter.listIndexState.collect { safeIndex ->
                val isWithinHome = safeIndex == MusicHomeViewModel.TAB_FOLDER
                // 首次切到文件夹页时初始化
                if (isWithinHome) {
                    // Initial load and feed request happen only on the first visit to the folder
                    // tab; later visits only log.
                    if (isFolderDetailFirstShow) {
                        isFolderDetailFirstShow = false
                        viewModelScope.launch(Dispatchers.IO, block = FolderListInitJob2(this@FolderListViewModel))
                        loadFeed()
                    }
                    // Sent on every visit to the folder tab.
                    AnalyticsEvents.logEvent2("folder", "act" to "folder_page_show")
                }
                // Runs for every emitted index, passing whether the folder tab is the current one.
                withIoContext { FolderListLoadingJob(this@FolderListViewModel, isWithinHome, null).invokeSuspend(Unit) }
            }
        }
    }

    /**
     * Handle list events from UI.
     *
     * @description Update the list state and reload data
     */
    fun handleReelCardCallback(action: SealedViewEvent) {
        when (action) {
            is SealedViewEvent.DoneEvent -> {

                // Pull-to-refresh shows the refresh indicator, not the full loading state.
                mutableListState.value = viewState.copy(
                    isPullRefresh = true,
                    isLoading = false,
                    showEmptyLayout = false
                )
                refreshFolderFeedData()

                // Refresh audio data
                AudioDataManager.refreshAudio()
                loadFeed()
            }
            is SealedViewEvent.IdleEvent -> {

                // Idle shows the full loading state instead of the pull indicator; the reload
                // steps match DoneEvent.
                mutableListState.value = viewState.copy(
                    isPullRefresh = false,
                    isLoading = true,
                    showEmptyLayout = false
                )
                refreshFolderFeedData()

                // Refresh audio data
                AudioDataManager.refreshAudio()
                loadFeed()
            }


            else -> {
                // Default case for unhandled events
            }
        }
    }

    override fun onCleared() {
        try {
            // An exception from any ad's destroy ends the loop and is discarded.
            adList.forEach { it.destroy() }
        } catch (e: Throwable) {
            // Failures while destroying ads are ignored
        }
    }

    /** Preloads the folder feed's ads (the placements of AdViewModel). */
    fun loadFeed() = reportPlacements()

    /** Marks the ad rows held in the list for a reload with the next folder list. */
    fun refreshFolderFeedData() {
        adList.forEach { if (it.isAd) it.refreshAd = true }
    }

    /** The name a folder opens under (FolderClickTracker): as musicInfo, the bare separator for the storage roots. */
    fun resolveFolderPath(item: UIFolderInfo): String =
        if (item.path == rootPath || item.path == coucRootPath) File.separator else item.name ?: ""
}
