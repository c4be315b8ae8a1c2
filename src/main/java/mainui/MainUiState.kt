package mainui

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.music.ui.AdjustVolumeViewState
import app.music.ui.UIAudioInfo
import java.lang.ref.WeakReference

/**
 * The app-wide UI state that MainActivity reads and resets, under the names it uses. The states
 * themselves are held by PlayerUiState (and the play-page overlays by HomePagerRouter), so the
 * screens that read them there see the same values.
 */
typealias PlayPageStates = HomePagerRouter

val isPlaying get() = PlayerUiState.isPlaying
val lazyIndex get() = PlayerUiState.lazyIndex
val roomList get() = PlayerUiState.roomList
val isRefreshing get() = PlayerUiState.isRefreshing
val isScanning get() = PlayerUiState.isScanning
val isOffline get() = PlayerUiState.isOffline
val vipInfo get() = PlayerUiState.vipInfo
val isVipMode get() = PlayerUiState.isVipMode
val isPremium get() = PlayerUiState.isPremium
val isLogin get() = PlayerUiState.isLogin
val bannerState get() = PlayerUiState.bannerState
val isNightMode get() = PlayerUiState.isNightMode
val dialogState get() = PlayerUiState.dialogState
val isSettingsOpen get() = PlayerUiState.isSettingsOpen
val isSearching get() = PlayerUiState.isSearching
val isTabShown get() = PlayerUiState.isTabShown
val isNewUser get() = PlayerUiState.isNewUser
val notificationPermission get() = PlayerUiState.notificationPermission
val isDownloadDone get() = PlayerUiState.isDownloadDone
val isPopupShown get() = PlayerUiState.isPopupShown
val isRated get() = PlayerUiState.isRated
val isFirstLaunch get() = PlayerUiState.isFirstLaunch

var isInitialized: Boolean
    get() = PlayerUiState.isInitialized
    set(value) {
        PlayerUiState.isInitialized = value
    }

var pageConfig: UIAudioInfo?
    get() = PlayerUiState.pageConfig
    set(value) {
        PlayerUiState.pageConfig = value
    }

var pendingPage: WeakReference<NestedScrollConnection>?
    get() = PlayerUiState.activityRef
    set(value) {
        PlayerUiState.activityRef = value
    }

/** The volume overlay's state: shown and level. */
var adsInfo: AdjustVolumeViewState
    get() = PlayerUiState.adsInfo.value
    set(value) {
        PlayerUiState.adsInfo.value = value
    }

/** The same state at another volume level; whether it shows is kept. */
fun AdjustVolumeViewState.copy(volume: Float): AdjustVolumeViewState =
    AdjustVolumeViewState.copy(this, volume, 1)

fun roomListHolder() = PlayerUiState.getRoomList()

fun setAdShowing(showing: Boolean) = PlayerUiState.setAdShowing(showing)
fun setPrivacyAgreed(agreed: Boolean) = PlayerUiState.setPrivacyAgreed(agreed)
fun setUserName(name: String) = PlayerUiState.setUserName(name)
fun setMusicMode(musicMode: Boolean) = PlayerUiState.setMusicMode(musicMode)
fun setHome(home: Boolean) = PlayerUiState.setHome(home)
fun setNeedsStoragePermission(needs: Boolean) = PlayerUiState.setNeedsStoragePermission(needs)
fun setUpgrade(upgrade: Boolean) = PlayerUiState.setUpgrade(upgrade)
