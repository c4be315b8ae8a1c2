package app.intent2

import android.os.Build
import androidx.compose.foundation.lazy.layout.f0_2
import androidx.compose.runtime.h3_2
import androidx.compose.runtime.o3_2
import ad.bottombanner.AppExitAdDialogViewState
import app.context.AppContext
import app.dallezo.AppPrefs
import app.music.MusicPreferences
import app.music.ui.AdjustVolumeViewState
import app.music.ui.UIAudioInfo
import app.permission.PermissionScreens
import app.ui.widget.AppToastState
import app.ui.widget.DorreRixStatusData
import deeplink.SetRingtoneViewState
import java.lang.ref.WeakReference

object PlayerUiState {
    val adShowing = h3_2.h(
        false
    )
    val isPlaying = h3_2.h(
        false
    )
    val privacyAgreed = h3_2.h(
        false
    )
    val userName = h3_2.h(
        AppPrefs.isFirstLaunchFlag)
    val notifyEnabled = h3_2.h(
        false
    )
    val lazyIndex = f0_2.a(-1)
    val roomList = h3_2.h(
        DorreRixStatusData()
    )
    val isRefreshing = h3_2.h(
        false
    )
    val isScanning = h3_2.h(
        false
    )
    /**
     * isInitialized, activityRef and pageConfig are plain vars, not held through h3_2 or f0_2 like
     * the other fields.
     */
    var isInitialized = false
    val isOffline = h3_2.h(
        false
    )
    val vipInfo = h3_2.h(
        SetRingtoneViewState()
    )
    val adsInfo = h3_2.h(
        AdjustVolumeViewState()
    )
    /**
     * Preference-backed initial values are read once, when PlayerUiState is first touched. Later
     * preference changes do not flow in by themselves.
     */
    val isVipMode = h3_2.h(
        MusicPreferences.getShowPermissionFullScreenGuide2()
    )
    val isPremium = h3_2.h(
        AppPrefs.showNewVersionDialog
    )
    val isLogin = h3_2.h(
        false
    )
    val bannerState = h3_2.h(
        AppToastState()
    )
    val isNightMode = h3_2.h(
        false
    )
    /**
     * Held weakly so this object does not keep the activity alive. Expect null after collection.
     */
    var activityRef: WeakReference<u1.a_2>? = null
    val dialogState = h3_2.h(
        AppExitAdDialogViewState()
    )
    val title = h3_2.h(
        ""
    )
    val isSettingsOpen = h3_2.h(
        false
    )
    val musicMode = h3_2.h(
        false
    )
    val isSearching = h3_2.h(
        false
    )
    val home = h3_2.h(
        false
    )
    val isTabShown = h3_2.h(
        false
    )
    val isEdit = h3_2.h(
        false
    )
    val isNewUser = h3_2.h(
        false
    )
    /**
     * True when the scan-audio dialog preference is false or audio permission is missing. It is
     * checked once, when the object first loads.
     */
    val needsStoragePermission = h3_2.h(
        !AppPrefs.getShowScanAudioDialog() ||
                !PermissionScreens.hasAudioPermission()
    )
    /**
     * Below API 33 this is always true, because POST_NOTIFICATIONS only needs a runtime grant from
     * API 33 onward.
     */
    val notificationPermission = f0_2.a(
        Build.VERSION.SDK_INT < 33 ||
                PermissionScreens.isPermissionGranted(
                    AppContext.getAppContext(),
                    "android.permission.POST_NOTIFICATIONS"
                )
    )
    val isVipTrial = h3_2.h(
        MusicPreferences.showPlayTogetherTipsDialog
    )
    val languageTag = h3_2.h(
        MusicPreferences.lastDamageAudioName
    )
    val isDownloadDone = h3_2.h(
        false
    )
    val upgrade = h3_2.h(
        AppPrefs.getShowMascotUpNewDialog2()
    )
    val isPopupShown = h3_2.h(
        false
    )
    val isRated = h3_2.h(
        false
    )
    val isFirstLaunch = h3_2.h(
        false
    )

    var pageConfig: UIAudioInfo? = null

    /**
     * Each accessor casts to o3_2 and then to the element type. A different holder or value type
     * throws ClassCastException.
     */
    fun getAdsInfo(): AdjustVolumeViewState {
        return (adsInfo as o3_2).value as AdjustVolumeViewState
    }

    fun getRoomList(): DorreRixStatusData {
        return (roomList as o3_2).value as DorreRixStatusData
    }

    fun isHome(): Boolean {
        return (home as o3_2).value as Boolean
    }

    fun setNeedsStoragePermission(z: Boolean) {
        (needsStoragePermission as o3_2).value = z
    }

    fun setUserName(str: String) {
        (title as o3_2).value = str
    }

    fun setNotifyEnabled(z: Boolean) {
        (userName as o3_2).value = z
    }

    fun setHome(z: Boolean) {
        (home as o3_2).value = z
    }

    fun setMusicMode(z: Boolean) {
        (musicMode as o3_2).value = z
    }

    fun setUpgrade(z: Boolean) {
        (upgrade as o3_2).value = z
    }

    fun setPrivacyAgreed(z: Boolean) {
        (privacyAgreed as o3_2).value = z
    }

    fun setAdShowing(z: Boolean) {
        (adShowing as o3_2).value = z
    }
}
