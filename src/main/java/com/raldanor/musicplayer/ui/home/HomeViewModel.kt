/*
 * Holds the home screen's Compose state and decides when a pending open request (an OpenSource)
 * may run, gating it on view creation, splash visibility and audio permission. initPage runs once
 * and starts an 8-second splash fallback, a collector of tracked sources, the listening-room check
 * and the style-guide check. setOpenSource stores a request, and executeOpenSource tries it
 * whenever the view is created, the splash hides or permission handling finishes.
 * onPermissionFinish also runs once and launches, in the app scope, a chain of startup tasks
 * spaced by delays. Many of those tasks are guarded by static flags so each starts at most once
 * per process.
 */
package com.raldanor.musicplayer.ui.home

import abi.AbiCheck
import app.analytics.AnalyticsManager
import ad.BannerAdConfig
import ad.OpenSourceTracker
import adconfig.AdStatus
import adconfig.LocalFlagStore
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.format.DateUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.alibaba.android.patronus.Patrons
import com.raldanor.base.NavControllerHolder
import app.compose.log
import app.compose.logInfo
import com.raldanor.base.widget.hasAudioPermission
import com.raldanor.game.GameDataManager
import com.raldanor.ig.ConfigPresenter
import com.raldanor.musicplayer.opensource.OpenFileSource
import com.raldanor.musicplayer.opensource.OpenMusic
import com.raldanor.musicplayer.opensource.OpenRoomSource
import com.raldanor.musicplayer.opensource.OpenSource
import com.raldanor.musicplayer.ui.room.RoomTabLoader
import com.raldanor.musicplayer.utils.logic.DorreRixLogic
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic
import common.ActivityHolder
import app.util.AnalyticsEvents as Analytics
import common.PlayStyleSettings
import app.util.appScope
import config.GameEntranceConfig
import config.NotificationConfig
import config.PlayStyleConfig
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loading.LoadingFlow
import logic.AppNotifications
import logic.PlayStyleCheck
import logic.PlayStyleUpdate
import logic.PushScope
import player.PlayerStateManager
import prefs.EqualizerSettings
import progress.ProgressTracker
import router.AppNavigator
import router.OpenSourceStatus
import app.util.SettingsStore as AppSettings
import startup.CoolModeManager
import store.LocalStore
import store.PrivacyStore
import update.AppVersionCheck
import user.UserManager
import java.lang.ref.WeakReference

class HomeViewModel : ViewModel() {

    /**
     * Set by setOpenSource: true when the request is not a file source and audio permission is
     * missing.
     */
    var openFromOtherNoPermission = false

    /**
     * Pending request; cleared after it opens, when it needs an upgrade, or when executeOpenSource
     * runs with ignorePermission.
     */
    private var openSource: OpenSource? = null

    /**
     * Starts true, and executeOpenSource does nothing while it or showBackAppSplash is true.
     */
    var showSplash by mutableStateOf(true)
    var showBackAppSplash by mutableStateOf(false)
    var showPermissionDialog4PullUp by mutableStateOf(false)

    /**
     * Set only by the OnViewCreate action; executeOpenSource waits for it.
     */
    private var viewCreated = false

    /**
     * Makes initPage one-shot so repeated calls don't launch duplicate collectors and timers.
     */
    private var inited = false

    private var navController: NavHostController? = null

    /**
     * Assigned only in initPage; reading it before initPage has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hideSplashJob: Job

    /**
     * Makes onPermissionFinish one-shot; exposed through isPermissionFinished.
     */
    private var permissionFinished = false

    val bottomBannerAd by lazy { BannerAdConfig.create("home_bottom_banner") }

    val bottomBannerRefreshEnable by lazy { LocalFlagStore().refreshEnable }

    val showBottomBannerAd by lazy { !AdStatus().isAdDisabled }

    val showBottomTab by lazy { LocalStore().getBoolean("home_bottom_tab_state", false) }

    /**
     * When the key is absent, the default is the inverse of getFlag(); lazy means it is read once
     * per ViewModel.
     */
    val switchToRoomTab by lazy {
        val flagStore = LocalStore()
        flagStore.getBoolean("switch_to_room_tab_state", !flagStore.getFlag())
    }

    /**
     * -1 means no guide is showing; checkNewStyleGuide sets it to 0 or 1.
     */
    var newStyleGuideStep by mutableStateOf(-1)

    /**
     * Null until the guide starts, then three zero Rects that the UI fills through
     * updateStyleGuideData.
     */
    var newStyleGuideDataList: List<MutableState<Rect>>? = null

    var showUpgradeDialog by mutableStateOf(false)
    var showWidgetRewardDialog by mutableStateOf(false)

    val showGameEntrance by lazy {
        GameDataManager.isGameAvailable() && GameEntranceConfig().enable
    }

    /**
     * Tab indices 0 to 3, declared as mutable vars.
     */
    companion object {
        var HOME_TAB = 0
        var ROOM_TAB = 1
        var BROWSER_TAB = 2
        var MINE_TAB = 3
    }

    var showListeningRoom by mutableStateOf(false)

    /**
     * Kept strongly here for navigateUp and weakly in NavControllerHolder so the holder doesn't
     * keep the controller alive.
     */
    fun bindNavController(navController: NavHostController) {
        this.navController = navController
        NavControllerHolder.navController = WeakReference(navController)
    }

    /**
     * Refresh is accepted but does nothing.
     */
    fun dispatch(action: HomeAction) {
        when (action) {
            is HomeAction.Refresh -> {}
            is HomeAction.OnViewCreate -> onViewCreate(action.activity)
            HomeAction.OnBackClick -> {
                // Exceptions from navigateUp are swallowed, and nothing happens before
                // bindNavController.
                runCatching {
                    navController?.navigateUp()
                }
            }

            is HomeAction.OnSearchIconClick -> {
                AppNavigator.navigate(null, null)
            }

            is HomeAction.OnNotificationPermissionClick -> {
                showNotification()
            }
        }
    }

    private fun onViewCreate(activity: Activity?) {
        viewCreated = true
        executeOpenSource(activity, "view create")
    }

    @SuppressLint("MissingPermission")
    private fun showNotification() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions return at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        runCatching {
            if (ContextCompat.checkSelfPermission(
                    AppContext.context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 100; if no activity is held, nothing is requested.
                ActivityHolder.activityRef?.get()?.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    100
                )
            }
        }
    }

    fun initPage() {
        if (inited) {
            return
        }
        inited = true
        // Hides the splash if it is still shown after 8 seconds
        hideSplashJob = viewModelScope.launch(Dispatchers.IO) {
            delay(8000)
            // The delay runs on IO, but showSplash is Compose state, so it is changed and
            // onSplashHide is called on Main, which lets a waiting request run.
            withContext(Dispatchers.Main) {
                AnalyticsManager.log("[open] cancel splash")
                showSplash = false
                onSplashHide()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Each emitted value is handed to onSharedValue on Main together with this ViewModel.
            OpenSourceTracker.sourceFlow().collect {
                withContext(Dispatchers.Main) {
                    onSharedValue(it, this@HomeViewModel)
                }
            }
        }
        // The room-tab check runs off the main thread, and only the result is posted to the state
        // on Main.
        viewModelScope.launch(Dispatchers.IO) {
            val enabled = RoomTabLoader.isRoomTabEnabled()
            withContext(Dispatchers.Main) {
                showListeningRoom = enabled
            }
        }
        checkNewStyleGuide()
    }

    fun setOpenSource(openSource: OpenSource, fromHot: Boolean) {
        this.openSource = openSource
        // isFromVdm is true only when the source name is exactly "vdm_music".
        OpenSourceStatus.isFromVdm = openSource.sourceName() == "vdm_music"
        log("openSource", "set open source ${openSource.sourceName()}, from vdm ${OpenSourceStatus.isFromVdm}")
        // Cold opens are tracked with a flag that is true for OpenMusic or OpenRoomSource.
        if (!fromHot) {
            OpenSourceTracker.trackSource(openSource is OpenMusic || openSource is OpenRoomSource)
        }
        val fileSource = openSource is OpenFileSource
        openFromOtherNoPermission = !fileSource && !hasAudioPermission()
        // Non-file sources briefly set LoadingFlow to 1 and then -1 after 100 ms; file sources
        // leave it alone.
        if (!fileSource) {
            viewModelScope.launch {
                LoadingFlow.value = 1
                delay(100)
                LoadingFlow.value = -1
            }
        }
    }

    fun onPermissionFinish(activity: Activity?) {
        if (permissionFinished) {
            return
        }
        permissionFinished = true
        // Permission is bypassed unless the request is an OpenMusic that is not fromLocal and
        // audio permission is missing. For example, such an OpenMusic without permission gives
        // ignorePermission false, so the permission dialog shows; any other source opens if
        // possible and is then dropped.
        executeOpenSource(activity, "on permission finish", !openLocalDetailNoPermission())
        // Launched in appScope rather than viewModelScope, so the chain keeps running after this
        // ViewModel is cleared.
        appScope().launch(Dispatchers.IO) {
            PlayStyleSettings.guideShowed = PrivacyStore().guideShowed

            val config = PlayStyleConfig()
            logInfo("playStyleUpdate", "config:$config curDealWithVersion:${PlayStyleUpdate.curDealWithVersion}")
            // Three cases: the feature is off, so any check is cancelled; a new user is excluded
            // by config, so any check is cancelled; otherwise the check is (re)started.
            if (!config.enable) {
                PlayStyleUpdate.job?.cancel()
                logInfo("playStyleUpdate", "switch false")
            } else if (!config.showInNewUser && !PlayStyleSettings.isPlayStyleUpdated() && UserManager.isNewUser()) {
                PlayStyleUpdate.job?.cancel()
                logInfo("playStyleUpdate", "not show in new user")
            } else {
                // Restart the check unless the same version is already being checked
                if (PlayStyleUpdate.job?.isActive != true || config.version != PlayStyleUpdate.curDealWithVersion) {
                    PlayStyleUpdate.job?.cancel()
                    PlayStyleUpdate.job = PlayStyleUpdate.scope.launch {
                        PlayStyleUpdate.checkUpdate(config)
                    }
                } else {
                    logInfo("playStyleUpdate", "current version ${config.version} is checking")
                }
            }
            // Timeline from here: 2 s, then CoolModeManager on Main, then 3 s more before the
            // remaining tasks.
            delay(2000)
            withContext(Dispatchers.Main) {
                CoolModeManager.init()
            }
            // Static started flag keeps checkSongs and fixSongs from launching twice per process.
            if (!DorreRixLogic.started) {
                DorreRixLogic.started = true
                appScope().launch(Dispatchers.IO) {
                    DorreRixLogic.checkSongs()
                }
                DorreRixLogic.fixJob = appScope().launch(Dispatchers.IO) {
                    DorreRixLogic.fixSongs()
                }
            }
            delay(3000)
            PlayStyleCheck.run()
            // When the notification config is already loaded it is applied now; otherwise
            // AppNotifications is registered as a config listener, with the contains check
            // avoiding a duplicate entry.
            if (!AppNotifications.inited) {
                AppNotifications.inited = true
                if (UserManager.isNewUser() && AppSettings.isNotificationOn()) {
                    if (NotificationConfig().config().content() != null) {
                        AppNotifications.onConfigLoaded("init")
                    } else {
                        // Wait for the config to be loaded
                        if (!ConfigPresenter.listeners.contains(AppNotifications)) {
                            ConfigPresenter.listeners.add(AppNotifications)
                        }
                    }
                }
            }
            // A negative timerStartTime means the timer has not started; it is stamped before
            // launching so later calls skip.
            if (AppNotifications.timerStartTime < 0L && UserManager.isNewUser() && AppSettings.isNotificationOn()) {
                log("app_notification", "start timer")
                AppNotifications.timerStartTime = System.currentTimeMillis()
                appScope().launch(Dispatchers.IO) {
                    AppNotifications.startTimer()
                }
            }
            if (!PlayerStateManager.inited) {
                PlayerStateManager.inited = true
                // Saved player state is restored only if the feature is on and it was saved today;
                // otherwise the state is reported false and the setting is turned off.
                if (EqualizerSettings.isPlayerStateOn() && DateUtils.isToday(EqualizerSettings.playerStateSaveTime())) {
                    PlayerStateManager.restoreState()
                } else {
                    PlayerStateManager.stateLiveData.postValue(false)
                    EqualizerSettings.setPlayerStateOn(false)
                }
            }
            ProgressTracker.scope().launch {
                ProgressTracker.run()
            }
            // Runs only for 32-bit processes on API 23 and above, once per process; the init
            // result is logged and any exception is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Process.is64Bit() && !AbiCheck.checked) {
                AbiCheck.checked = true
                runCatching {
                    val result = Patrons.init(AppContext.context, null)
                    Analytics.logEvent("abi_32", "patrons_result" to result.toString())
                }
            }
            AnalyticsManager.init(false)
            if (!PushScope.started) {
                PushScope.started = true
                PushScope.scope().launch(Dispatchers.IO) {
                    PushScope.pollPush()
                }
            }
            if (!NotificationPushLogic.inited) {
                NotificationPushLogic.inited = true
                NotificationPushLogic.lastPushTime = EqualizerSettings.notificationPushTime
                NotificationPushLogic.scope.launch(Dispatchers.IO) {
                    NotificationPushLogic.startPush()
                }
            }
            // 300000 ms is 5 minutes: the room tab refreshes about 5 minutes after the preceding
            // steps and the version check runs 5 minutes later.
            delay(300000)
            RoomTabLoader.refresh()
            delay(300000)
            AppVersionCheck.check()
        }
    }

    /**
     * Order matters: no request means return; view not created or a splash showing means the
     * request is kept for a later call (view create, splash hide, permission finish).
     */
    fun executeOpenSource(activity: Activity?, from: String, ignorePermission: Boolean = false) {
        log("openSource", "execute $from ${openSource?.sourceName()}")
        if (openSource == null) return
        if (!viewCreated || showSplash || showBackAppSplash) {
            log("openSource", "return $from ${openSource?.sourceName()}")
            return
        }
        // File sources don't need audio permission; other sources without it raise the pull-up
        // permission dialog and stay pending.
        if (!ignorePermission && openSource !is OpenFileSource && !hasAudioPermission()) {
            showPermissionDialog4PullUp = true
        } else if (activity != null) {
            runCatching {
                // An upgrade-required request shows the dialog and is dropped; if open returns
                // false, the request stays pending for a later attempt.
                if (openSource?.requiresUpgrade() == true) {
                    showUpgradeDialog = true
                    openSource = null
                } else {
                    log("openSource", "open $from ${openSource?.sourceName()}")
                    if (openSource?.open(activity) == true) {
                        openSource = null
                    }
                }
            }
        }
        // With ignorePermission the request is dropped even if there was no activity or opening
        // failed, so it is never retried.
        if (ignorePermission) {
            openSource = null
        }
    }

    /**
     * True only for an OpenMusic that is not fromLocal while audio permission is missing.
     */
    private fun openLocalDetailNoPermission(): Boolean {
        return when (val source = openSource) {
            is OpenMusic -> (!source.fromLocal && !hasAudioPermission())

            else -> false
        }
    }

    fun isPermissionFinished(): Boolean {
        return permissionFinished
    }

    fun onSplashHide() {
        executeOpenSource(ActivityHolder.currentActivity(), "splash")
    }

    /**
     * After 3 s, the guide starts only when the bottom tab is off and the stored stage is 2; it
     * then writes 4 so the guide runs once.
     */
    private fun checkNewStyleGuide() {
        viewModelScope.launch {
            delay(3000)
            log("styleGuide","showHomeNewStyleGuide:${EqualizerSettings.showHomeNewStyleGuide} showBottomTab:$showBottomTab ")
            if (!showBottomTab && EqualizerSettings.showHomeNewStyleGuide == 2) {
                newStyleGuideDataList = listOf(
                    mutableStateOf(Rect(0f,0f,0f,0f)),
                    mutableStateOf(Rect(0f,0f,0f,0f)),
                    mutableStateOf(Rect(0f,0f,0f,0f))
                )
                // The guide starts at step 1 when the listening room is hidden, else at step 0.
                newStyleGuideStep = if (!showListeningRoom) {
                    1
                } else {
                    0
                }
                Analytics.logAction("next", newStyleGuideStep.toString())
                EqualizerSettings.showHomeNewStyleGuide = 4
            }
        }
    }

    /**
     * getOrNull ignores indexes outside 0 to 2, and the call does nothing before the list exists.
     */
    fun updateStyleGuideData(index: Int, rect: Rect) {
        newStyleGuideDataList?.getOrNull(index)?.value = rect
    }
}
