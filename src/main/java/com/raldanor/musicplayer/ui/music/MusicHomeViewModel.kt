/*
 * Builds the home screen's tab list and routes a home banner tap to a web page, a home tab or a
 * navigation route. Creating the model launches two coroutines. The first reads whether the room
 * tab is enabled, stores that in showListeningRoom on the main thread, then after three seconds
 * refreshes the collect manager if something is playing. The second waits four seconds and may
 * raise the rating dialog. homeOpAdJumpToTab reads showListeningRoom, so a tap made before the
 * first coroutine sets it treats the room tab as hidden.
 */
package com.raldanor.musicplayer.ui.music

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppNavigator
import app.DialogController
import collect.MusicCollectManager
import app.util4.AppUtils
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.entity.MusicPlayInfo
import com.raldanor.musicplayer.ui.home.HomeTabState
import com.raldanor.musicplayer.ui.home.HomeViewModel
import com.raldanor.musicplayer.ui.room.RoomTabLoader
import common.AppInfo
import app.util.NetworkMonitor as NetworkChecker
import common.Statistics
import app.util.ToastUtils
import config.HomeOpAdConfig
import config.HomeUIConfig
import config.ScoreConfig
import app.util.SettingsStore as AppSettings
import data.MusicPlayInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ignorepath.AppPreferences
import util.DateUtils
import web.WebPageLauncher
import java.util.regex.Pattern

class MusicHomeViewModel : ViewModel() {

    companion object {
        /*
            共享变量
         */
        var showFixIcon by mutableStateOf(false)
        var songCount by mutableStateOf(0)

        //tab title string resource id
        var TAB_RECOMMEND = R.string.for_you
        var TAB_ALL_SONG = R.string.songs
        var TAB_PLAYLIST = R.string.playlist
        var TAB_VIDEO = R.string.video
        var TAB_FOLDER = R.string.folders
        var TAB_ALBUM = R.string.album
        var TAB_ARTIST = R.string.artist
        var TAB_ROOM = R.string.room

        var RATE_FROM = "enter_app"
    }

    /**
     * With the for-you tab on and room shown, the result is for_you, songs, room, playlist, video,
     * folders, album, artist. Room is placed by looking up playlist after the optional insert at
     * index 0, so it still lands just before playlist.
     */
    fun getHomeTabs(showListeningRoom: Boolean): SnapshotStateList<Int> {
        val tabs = arrayOf(R.string.songs, R.string.playlist, R.string.video, R.string.folders, R.string.album, R.string.artist)
        val myPlaylistStringId = R.string.playlist
        val list = mutableStateListOf(*tabs)
        if (homeUIConfig.showForYouTab.value) {
            list.add(0, R.string.for_you)
        }
        if (showListeningRoom) list.add(list.indexOf(myPlaylistStringId), R.string.room)

        return list
    }

    var tabPaddingTop by mutableStateOf(0)

    init {
        songCount = 0
        // The room flag is read on the IO dispatcher but written back on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val showRoom = RoomTabLoader.isRoomEnabled()
            withContext(Dispatchers.Main) {
                showListeningRoom = showRoom
            }
            delay(3000)

            val nowPlay: MusicPlayInfo? = MusicPlayInfoManager.currentPlayInfo().value
            if (nowPlay != null) {
                MusicCollectManager.refresh()
            }
        }
        // Runs on the main dispatcher. Both the check time and lastScoreDialogTime are stamped
        // before the dialog flag is set, so showScoreDialog's interval rule counts from this
        // moment.
        viewModelScope.launch {
            delay(4000)
            if (scoreConfig.enabled.value) {
                if (!(AppPreferences.rateStatus() == 3) && DateUtils.isNewDay(AppSettings.rateCheckTime()) && showScoreDialog()) {
                    AppSettings.updateRateCheckTime(System.currentTimeMillis())
                    AppPreferences.lastScoreDialogTime = System.currentTimeMillis()
                    DialogController.setShowScoreDialog(true)
                    Statistics.rateFrom = RATE_FROM
                }
            }
        }
    }

    fun homeOpAdJump() {
        val jump = homeOpAdConfig.jumpTarget.value

        if (jump.isEmpty()) return

        // numeric target is a home tab index
        val tabIndex = runCatching { jump.toInt() }.getOrNull()

        if (Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(jump).matches()) {
            homeOpAdJumpToWeb(jump)
        } else if (tabIndex != null) {
            homeOpAdJumpToTab(tabIndex)
        } else {
            homeOpAdJumpToPage(jump)
        }
        Statistics.report("banner_click")
    }

    private fun homeOpAdJumpToTab(index: Int) {
        // The index is clamped to the last tab: with tabCount 7, index 9 switches to 6. Negative
        // indices pass through unchanged.
        if (index == HomeViewModel.ROOM_TAB && !showListeningRoom) return
        val max = HomeTabState.tabCount
        AppNavigator.switchHomeTab(if (index > max - 1) max - 1 else index)
    }

    private fun homeOpAdJumpToPage(page: String) {
        // Navigation failures are swallowed, so an unknown route does nothing.
        runCatching {
            AppNavigator.navigate(page)
        }
    }

    private fun homeOpAdJumpToWeb(url: String) {
        // directOpen hands the URL straight to the navigator without a network check. Otherwise,
        // when offline, a toast is shown and the page is not opened.
        if (homeOpAdConfig.directOpen.value) {
            AppNavigator.openUrl(url)
        } else {
            if (!NetworkChecker.isNetworkAvailable()) {
                ToastUtils.show(AppUtils.getString(R.string.network_error_toast))
                return
            }
            WebPageLauncher.open("card", url)
        }
    }

    /**
     * Status 0 counts firstShowDays from first open, and status 2 counts intervalDays from the
     * last dialog; any other status returns false. For example, firstShowDays 3 gives 3*86,400,000
     * = 259,200,000 ms.
     */
    fun showScoreDialog(): Boolean {
        if (AppPreferences.scoreDialogStatus() == 0) {
            val value = AppInfo.firstOpenTime()
            val showScoreDelay = scoreConfig.firstShowDays.value.toInt() * 24 * 60 * 60 * 1000L
            if (System.currentTimeMillis() > value + showScoreDelay) {
                return true
            }
        }
        if (AppPreferences.scoreDialogStatus() == 2) {
            val value = AppPreferences.lastScoreDialogTime

            val showScoreDelay = scoreConfig.intervalDays.value.toInt() * 24 * 60 * 60 * 1000L
            if (System.currentTimeMillis() > value + showScoreDelay) {
                return true
            }
        }
        return false
    }

    /**
     * A plain field, not Compose state, set by init's first coroutine.
     */
    var showListeningRoom = false

    /**
     * The configs are built lazily on first access, for example from getHomeTabs or the init
     * coroutines.
     */
    val homeOpAdConfig by lazy { HomeOpAdConfig() }
    var showHomeOpAd by mutableStateOf(false)
    val homeUIConfig by lazy { HomeUIConfig() }

    val scoreConfig by lazy { ScoreConfig() }
}
