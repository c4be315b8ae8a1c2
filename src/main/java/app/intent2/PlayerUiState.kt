/*
 * Keeps app-wide UI flags and view states in one object, mostly as Compose mutable states, so
 * composables that read .value recompose after writes; lazyIndex and notificationPermission are
 * StateFlows instead. Seeds taken from AppPrefs, MusicPreferences, PermissionScreens and the SDK
 * level are read once, when the object first initializes, and are not read again. Later changes
 * come from writes to .value, such as the setters at the end.
 */
package app.intent2

import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import ad.bottombanner.AppExitAdDialogViewState
import app.context.AppContext
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.music.ui.AdjustVolumeViewState
import app.music.ui.UIAudioInfo
import app.permission.PermissionScreensKt as PermissionScreens
import app.ui.widget.AppToastState
import app.ui.widget.DorreRixStatusData
import deeplink.SetRingtoneViewState
import java.lang.ref.WeakReference

object PlayerUiState {
    val adShowing = mutableStateOf(
        false
    )
    val isPlaying = mutableStateOf(
        false
    )
    val privacyAgreed = mutableStateOf(
        false
    )
    /**
     * Holds a Boolean seeded from AppPrefs.isFirstLaunchFlag; setNotifyEnabled writes it, while
     * setUserName writes title instead.
     */
    val userName = mutableStateOf(
        AppPrefs.isFirstLaunchFlag)
    val notifyEnabled = mutableStateOf(
        false
    )
    /**
     * This is a StateFlow rather than a snapshot state, so readers collect it; it starts at -1.
     */
    val lazyIndex = MutableStateFlow(-1)
    val roomList = mutableStateOf(
        DorreRixStatusData()
    )
    val isRefreshing = mutableStateOf(
        false
    )
    val isScanning = mutableStateOf(
        false
    )
    /**
     * isInitialized, activityRef and pageConfig are plain vars, not held through SnapshotStateKt or StateFlowKt like
     * the other fields.
     */
    var isInitialized = false
    val isOffline = mutableStateOf(
        false
    )
    val vipInfo = mutableStateOf(
        SetRingtoneViewState()
    )
    val adsInfo = mutableStateOf(
        AdjustVolumeViewState()
    )
    val isVipMode = mutableStateOf(
        MusicPreferences.showPermissionFullScreenGuide
    )
    val isPremium = mutableStateOf(
        AppPrefs.showNewVersionDialog
    )
    val isLogin = mutableStateOf(
        false
    )
    val bannerState = mutableStateOf(
        AppToastState()
    )
    val isNightMode = mutableStateOf(
        false
    )
    /**
     * Held weakly, so this object does not keep the NestedScrollConnection alive; get() can return
     * null even after a set, and the field itself is null until one is made.
     */
    var activityRef: WeakReference<androidx.compose.ui.input.nestedscroll.NestedScrollConnection>? = null
    val dialogState = mutableStateOf(
        AppExitAdDialogViewState()
    )
    val title = mutableStateOf(
        ""
    )
    val isSettingsOpen = mutableStateOf(
        false
    )
    val musicMode = mutableStateOf(
        false
    )
    val isSearching = mutableStateOf(
        false
    )
    val home = mutableStateOf(
        false
    )
    val isTabShown = mutableStateOf(
        false
    )
    val isEdit = mutableStateOf(
        false
    )
    val isNewUser = mutableStateOf(
        false
    )
    /**
     * True when AppPrefs.getShowScanAudioDialog() is false or hasAudioPermission() is false; it is
     * computed once at init and changed afterwards through setNeedsStoragePermission.
     */
    val needsStoragePermission = mutableStateOf(
        !AppPrefs.getShowScanAudioDialog() ||
                !PermissionScreens.hasAudioPermission()
    )
    /**
     * Below SDK 33 this starts true with no check, because POST_NOTIFICATIONS is a runtime
     * permission only from API 33; from 33 up it holds the result of the check made at init.
     */
    val notificationPermission = MutableStateFlow(
        Build.VERSION.SDK_INT < 33 ||
                PermissionScreens.isPermissionGranted(
                    AppContext.getAppContext(),
                    "android.permission.POST_NOTIFICATIONS"
                )
    )
    val isVipTrial = mutableStateOf(
        MusicPreferences.showPlayTogetherTipsDialog
    )
    val languageTag = mutableStateOf(
        MusicPreferences.lastDamageAudioName
    )
    val isDownloadDone = mutableStateOf(
        false
    )
    /**
     * Seeded once from AppPrefs.getShowMascotUpNewDialog2() and changed through setUpgrade.
     */
    val upgrade = mutableStateOf(
        AppPrefs.getShowMascotUpNewDialog2()
    )
    val isPopupShown = mutableStateOf(
        false
    )
    val isRated = mutableStateOf(
        false
    )
    val isFirstLaunch = mutableStateOf(
        false
    )

    /** Whether the new-version dialog shows (the state seeded from AppPrefs.showNewVersionDialog). */
    val showNewVersionDialog
        get() = isPremium

    /** Whether the exit asks for the overlay permission first (cool mode playing in the background). */
    val showExitPermissionDialog = mutableStateOf(false)

    /**
     * Whether the exit shows the full-screen native ad (the player's exit, MusicExitAdJob): the
     * state that RootPage's PermissionSheet reads as isOffline.
     */
    val showFullscreenNative get() = isOffline

    /** Whether the exit's loading shows while its ad is decided (cleared by MusicExitAdJob). */
    val showExitLoading = mutableStateOf(false)

    /**
     * Stays null until assigned, so readers must handle null.
     */
    var pageConfig: UIAudioInfo? = null

    /**
     * Each accessor reads or writes the current value of its state.
     */
    fun getAdsInfo(): AdjustVolumeViewState {
        return adsInfo.value
    }

    fun getRoomList(): DorreRixStatusData {
        return roomList.value
    }

    fun isHome(): Boolean {
        return home.value
    }

    fun setNeedsStoragePermission(value: Boolean) {
        needsStoragePermission.value = value
    }

    /**
     * Writes title, not userName; for example, setUserName("A") sets title.value to "A".
     */
    fun setUserName(value: String) {
        title.value = value
    }

    /**
     * Writes userName, the state seeded from AppPrefs.isFirstLaunchFlag, and not notifyEnabled,
     * which no setter here writes.
     */
    fun setNotifyEnabled(value: Boolean) {
        userName.value = value
    }

    fun setHome(value: Boolean) {
        home.value = value
    }

    fun setMusicMode(value: Boolean) {
        musicMode.value = value
    }

    fun setUpgrade(value: Boolean) {
        upgrade.value = value
    }

    fun setPrivacyAgreed(value: Boolean) {
        privacyAgreed.value = value
    }

    fun setAdShowing(value: Boolean) {
        adShowing.value = value
    }
}
