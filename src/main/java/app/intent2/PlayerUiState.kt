package app.intent2

import android.os.Build
import kotlinx.coroutines.flow.StateFlowKt
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.SnapshotMutableStateImpl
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
    val adShowing = SnapshotStateKt.h(
        false
    )
    val isPlaying = SnapshotStateKt.h(
        false
    )
    val privacyAgreed = SnapshotStateKt.h(
        false
    )
    val userName = SnapshotStateKt.h(
        AppPrefs.isFirstLaunchFlag)
    val notifyEnabled = SnapshotStateKt.h(
        false
    )
    val lazyIndex = StateFlowKt.a(-1)
    val roomList = SnapshotStateKt.h(
        DorreRixStatusData()
    )
    val isRefreshing = SnapshotStateKt.h(
        false
    )
    val isScanning = SnapshotStateKt.h(
        false
    )
    /**
     * isInitialized, activityRef and pageConfig are plain vars, not held through SnapshotStateKt or StateFlowKt like
     * the other fields.
     */
    var isInitialized = false
    val isOffline = SnapshotStateKt.h(
        false
    )
    val vipInfo = SnapshotStateKt.h(
        SetRingtoneViewState()
    )
    val adsInfo = SnapshotStateKt.h(
        AdjustVolumeViewState()
    )
    /**
     * Preference-backed initial values are read once, when PlayerUiState is first touched. Later
     * preference changes do not flow in by themselves.
     */
    val isVipMode = SnapshotStateKt.h(
        MusicPreferences.getShowPermissionFullScreenGuide2()
    )
    val isPremium = SnapshotStateKt.h(
        AppPrefs.showNewVersionDialog
    )
    val isLogin = SnapshotStateKt.h(
        false
    )
    val bannerState = SnapshotStateKt.h(
        AppToastState()
    )
    val isNightMode = SnapshotStateKt.h(
        false
    )
    /**
     * Held weakly so this object does not keep the activity alive. Expect null after collection.
     */
    var activityRef: WeakReference<androidx.compose.ui.input.nestedscroll.NestedScrollConnection>? = null
    val dialogState = SnapshotStateKt.h(
        AppExitAdDialogViewState()
    )
    val title = SnapshotStateKt.h(
        ""
    )
    val isSettingsOpen = SnapshotStateKt.h(
        false
    )
    val musicMode = SnapshotStateKt.h(
        false
    )
    val isSearching = SnapshotStateKt.h(
        false
    )
    val home = SnapshotStateKt.h(
        false
    )
    val isTabShown = SnapshotStateKt.h(
        false
    )
    val isEdit = SnapshotStateKt.h(
        false
    )
    val isNewUser = SnapshotStateKt.h(
        false
    )
    /**
     * True when the scan-audio dialog preference is false or audio permission is missing. It is
     * checked once, when the object first loads.
     */
    val needsStoragePermission = SnapshotStateKt.h(
        !AppPrefs.getShowScanAudioDialog() ||
                !PermissionScreens.hasAudioPermission()
    )
    /**
     * Below API 33 this is always true, because POST_NOTIFICATIONS only needs a runtime grant from
     * API 33 onward.
     */
    val notificationPermission = StateFlowKt.a(
        Build.VERSION.SDK_INT < 33 ||
                PermissionScreens.isPermissionGranted(
                    AppContext.getAppContext(),
                    "android.permission.POST_NOTIFICATIONS"
                )
    )
    val isVipTrial = SnapshotStateKt.h(
        MusicPreferences.showPlayTogetherTipsDialog
    )
    val languageTag = SnapshotStateKt.h(
        MusicPreferences.lastDamageAudioName
    )
    val isDownloadDone = SnapshotStateKt.h(
        false
    )
    val upgrade = SnapshotStateKt.h(
        AppPrefs.getShowMascotUpNewDialog2()
    )
    val isPopupShown = SnapshotStateKt.h(
        false
    )
    val isRated = SnapshotStateKt.h(
        false
    )
    val isFirstLaunch = SnapshotStateKt.h(
        false
    )

    var pageConfig: UIAudioInfo? = null

    /**
     * Each accessor casts to SnapshotMutableStateImpl and then to the element type. A different holder or value type
     * throws ClassCastException.
     */
    fun getAdsInfo(): AdjustVolumeViewState {
        return (adsInfo as SnapshotMutableStateImpl).value as AdjustVolumeViewState
    }

    fun getRoomList(): DorreRixStatusData {
        return (roomList as SnapshotMutableStateImpl).value as DorreRixStatusData
    }

    fun isHome(): Boolean {
        return (home as SnapshotMutableStateImpl).value as Boolean
    }

    fun setNeedsStoragePermission(z: Boolean) {
        (needsStoragePermission as SnapshotMutableStateImpl).value = z
    }

    fun setUserName(str: String) {
        (title as SnapshotMutableStateImpl).value = str
    }

    fun setNotifyEnabled(z: Boolean) {
        (userName as SnapshotMutableStateImpl).value = z
    }

    fun setHome(z: Boolean) {
        (home as SnapshotMutableStateImpl).value = z
    }

    fun setMusicMode(z: Boolean) {
        (musicMode as SnapshotMutableStateImpl).value = z
    }

    fun setUpgrade(z: Boolean) {
        (upgrade as SnapshotMutableStateImpl).value = z
    }

    fun setPrivacyAgreed(z: Boolean) {
        (privacyAgreed as SnapshotMutableStateImpl).value = z
    }

    fun setAdShowing(z: Boolean) {
        (adShowing as SnapshotMutableStateImpl).value = z
    }
}
