/*
 * Drives the playlist tab. It watches the home pager's selected tab and runs one-time loading the
 * first time the playlist tab shows. It keeps adList, which holds playlist rows mixed with ad
 * rows. Page-show analytics are sent only when isResumed is set; otherwise pendingPageShow records
 * the missed report. Ad rows are re-marked and re-added on each tab show, and every row is
 * destroyed when the ViewModel is cleared.
 */
package app.playlist

import ads2.AdViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.compose.withIoContext
import datamanager.AudioDataManager
import app.intent2.HomePagerRouter
import app.music.ui.ListViewState
import app.music.ui.MusicHomeViewModel
import app.permission.PermissionScreensKt as PermissionScreens
import app.util.AnalyticsEvents
import com.raldanor.ta.database.entity.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playlist.transfer.isInstalledAndSetEntranceFlagSuspend

class PlaylistViewModel : AdViewModel("playlist_native") {

    private var firstLoad = true
    var isResumed = false
    var pendingPageShow = false

    val adState = mutableStateOf(ListViewState(isLoading = true))

    val adList = SnapshotStateList<UIPlaylist>()

    /** The loading view shows while the first list loads. */
    val showLoading = mutableStateOf(true)

    /** Set when the ad row should load a fresh ad at the next list rebuild. */
    var refreshAd = false

    /**
     * The ad row template has an id of placement followed by 0, index 0 and an empty playlist. It
     * is lazy, so placement and feedPlacement are read only on first use.
     */
    val placeholderAd by lazy {
        UIPlaylist("${placement}0", 0, "", Playlist("", "")).apply {
            isAd = true
            this.placementId = this@PlaylistViewModel.placement
            index = 0
            bannerPlacement = feedPlacement
        }
    }

    val headerState = mutableStateOf(PlaylistViewState(false))

    init {
        viewModelScope.launch(Dispatchers.IO) {
            HomePagerRouter.listIndexState.collect { value ->
                val visible = value == MusicHomeViewModel.TAB_PLAYLIST
                if (visible) {
                    // Only the first visible emission starts loading, the refresh job and
                    // placement reporting. Later visits go straight to the page-show and ad steps.
                    if (firstLoad) {
                        firstLoad = false
                        viewModelScope.launch(Dispatchers.IO) {
                            PlaylistViewModelInit(this@PlaylistViewModel)()
                        }
                        // The import banner's flag (a transfer source app is installed).
                        viewModelScope.launch(Dispatchers.IO) { isInstalledAndSetEntranceFlagSuspend() }
                        viewModelScope.launch(Dispatchers.IO) {
                            initPlaylistData()
                        }
                        AudioDataManager.startRefreshJob()
                        AudioDataManager.observeAudioList()
                        reportPlacements()
                    }
                    if (isResumed) {
                        pendingPageShow = false
                        reportPageShow()
                    } else {
                        pendingPageShow = true
                    }
                }
                // This runs on every emission, so leaving the tab hides the banner.
                withIoContext {
                    showBanner.value = visible
                }
                // refreshAds changes Compose snapshot state, so it runs on Main.
                if (visible) withContext(Dispatchers.Main) { refreshAds() }
            }
        }
        // Runs at construction regardless of the selected tab, starting the refresh job when audio
        // permission is missing.
        if (!PermissionScreens.hasAudioPermission()) AudioDataManager.startRefreshJob()
    }

    /**
     * 刷新广告
     */
    fun refreshAds() {
        runCatching {
            // runCatching is inline, so this return leaves refreshAds itself. An empty list does
            // nothing.
            if (adList.isEmpty()) return
            val snapshot = adList.toList()
            snapshot.forEach { item ->
                if (item.isAd) item.refreshAd = true
            }
            // Clearing and re-adding the same rows changes the snapshot list, so observers redraw
            // the rows with refreshAd now set.
            adList.clear()
            adList.addAll(snapshot)
        }
    }

    override fun onCleared() {
        // A failing destroy is caught, but it ends the loop, so rows after it are not destroyed.
        runCatching {
            adList.forEach {
                it.destroy()
            }
        }
    }

    /**
     * 处理对话框操作
     */
    fun handleAction(action: PlaylistDialogState) {
        when (action) {
            is PlaylistDialogState.ShowCreatePlaylistDialog -> {
                headerState.value = PlaylistViewState(action.show)
            }
        }
    }

    /**
     * 获取广告状态
     */
    fun getAdState(): ListViewState = adState.value

    fun reportPageShow() {
        val snapshot = adList.toList()
        // Sends 1 when at least one non-ad row is a user playlist, else 0.
        val playSongList = snapshot.filter { !it.isAd && it.isUserPlaylist }
        AnalyticsEvents.sendEvent(
            "playlist_page_show",
            if (playSongList.isNotEmpty()) "1" else "0"
        )
    }
}
