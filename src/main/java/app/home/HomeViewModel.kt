/*
 * Holds the home screen's Compose state and decides when a pending launch source may open.
 * setOpenSource records the source and the ViewCreate action marks the view as created. tryOpen
 * opens the source only after that, and only while the host is inactive and no ad shows.
 * observePage hides the splash and retries tryOpen each time the open-ad flow reports state 3.
 * onPermissionFinish runs once: it opens the source, then starts background initialization steps
 * spaced by fixed delays. The lazy flags read their configs on first access and keep that value
 * for the ViewModel's life.
 */
package app.home

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.text.format.DateUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import account.AccountManager
import ads2.AdItem
import ads2.AdManager
import ads2.OpenAdHelper
import app.ads.control.AdBlockConfig
import app.ads.control.HomeBottomBannerConfig
import app.config.GameEntranceConfig
import app.config.Optimize32BitMemoryConfig
import app.config3.AbConfig
import app.config3.LogConfig
import app.config3.RamBlockConfig
import app.context.AppContext
import app.britevia.LyricsDesktopController
import app.home.NavigationEvent.NotificationPermissionEvent
import app.home.NavigationEvent.OpenWebView as OpenWebViewEvent
import app.home.NavigationEvent.ResetEvent
import app.home.NavigationEvent.RouteTo as RouteToEvent
import app.home.NavigationEvent.ViewCreate as ViewCreateEvent
import androidx.compose.ui.geometry.Rect
import mascot.MascotManager
import app.music.MusicPreferences
import convert.Mp3ConvertManager
import convert.RestoreConvertJob
import app.permission.PermissionScreensKt as PermissionScreens
import app.intent2.HomePagerRouter
import app.intent2.PlayerUiState
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.SettingsStore
import app.compose.logDebug
import app.compose.logInfoIfEnabled
import com.raldanor.game.GameDataManager
import com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic
import deeplink.AudioOpener
import deeplink.ConfigSourceHandler
import deeplink.LaunchTarget
import deeplink.LauncherEntry
import dorrerix.DynamicFeatureManager
import dorrerix.DorreRixInitAction
import dorrerix.DorreRixInitCoroutine
import dorrerix.DorreRixLogic
import dorrerix.NewsLocalPushInitJob
import dorrerix.NotificationPushInitJob
import dorrerix.PlayDurationListenJob
import dorrerix.PlayHistoryLogic
import dorrerix.PlayStyleUpdateLogic
import dorrerix.UserRatingScoreLogic
import hook.HookInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dravovo.InitCoroutine
import news.NewsDataManager

/**
 * 首页 ViewModel
 */
class HomeViewModel : ViewModel() {
    companion object {
        @JvmStatic
        fun openFromSplash(homeViewModel: HomeViewModel) {
            // Prefers the tracked current activity; with none, tryOpen can still raise the
            // permission dialog, but launching needs an activity.
            ActivityTracker.currentActivity?.let {
                homeViewModel.tryOpen(it, "splash", false)
            } ?: let {
                homeViewModel.tryOpen(null, "splash", false)
            }
        }
    }

    /**
     * 是否展示权限提示弹框
     */
    val showPermissionDialog = mutableStateOf(false)

    /**
     * 是否展示 open 弹窗
     */
    val showOpenDialog = mutableStateOf(false)

    /**
     * Also exposed as showDismissibleDialog, so both names read and write this one state.
     */
    val debugFlag = mutableStateOf(false)

    /**
     * 当前导航 controller
     */
    var navController: NavHostController? = null

    /**
     * 宿主是否处于活跃状态
     */
    private val isActive = mutableStateOf(true)

    /**
     * While true, tryOpen returns without touching the pending source.
     */
    val isAdShowing = mutableStateOf(false)

    private val isLoading = mutableStateOf(false)

    private val bottomBanner = lazy {
        AdItem.create("home_bottom_banner")
    }

    /**
     * Read once on first access; later config changes are not seen by this ViewModel.
     */
    val showBannerFlag = lazy {
        HomeBottomBannerConfig().refreshSwitch
    }

    /**
     * True unless AdBlockConfig blocks ads for low RAM, evaluated once.
     */
    val showAdFlag = lazy {
        !AdBlockConfig().isRamBelowBlockLimit()
    }

    /**
     * The stored switch_to_room_tab_state decides: 0 gives true, 1 gives false, and any other
     * value, including the default 2, gives the inverse of the compare bucket. For example, state
     * 2 with compareBucket true yields false.
     */
    val roomTabState = lazy {
        val switchRoomTab = AbConfig()
        val compareBucket = switchRoomTab.compareBucket.value
        logInfoIfEnabled("switch_to_room_tab_state:${switchRoomTab.preferences().getInt("switch_to_room_tab_state", 2)} compareBucket:${switchRoomTab.compareBucket.value}", "ABConfig")
        when (switchRoomTab.preferences().getInt("switch_to_room_tab_state", 2)) {
            0 -> true
            1 -> false
            else -> {
                !compareBucket
            }
        }
    }

    /**
     * 标签页状态
     */
    val tabState = mutableStateOf(-1)

    /**
     * True only when game data is enabled and the home-page switch of GameEntranceConfig is on.
     */
    val showGameEntrance = lazy {
        GameDataManager.isEnabled() && GameEntranceConfig().homePageSwitch
    }

    /**
     * Set by setOpenSource and cleared by tryOpen after a successful launch, after hand-off to the
     * open dialog, or when the caller navigates.
     */
    private var openSource: LaunchTarget? = null
    private var job: kotlinx.coroutines.Job? = null
    /**
     * Makes onPermissionFinish run its body at most once while this stays true.
     */
    var permissionFinished = false
    var hasRequestedPermission = false

    /** The home bottom banner and whether it is on (HomeBottomBannerConfig) and loaded. */
    val showBannerAd: Lazy<Boolean>
        get() = showBannerFlag
    val bannerAd: Lazy<AdItem>
        get() = bottomBanner
    val bannerAdReady = mutableStateOf(false)

    val showRateDialog = mutableStateOf(false)
    /** The widgets' reward offer (HomePage): shown for a launch flagged params_widget_reward_flag, the same state. */
    val showDismissibleDialog get() = debugFlag

    /** Whether the pending source came from another app (a pull-up), as setOpenSource records it. */
    val fromPullUp: Boolean
        get() = OpenAdHelper.pendingPullUp

    /** Goes on to the home page once the permission step is over (see onPermissionFinish). */
    fun continueToHome(activity: Activity?) = onPermissionFinish(activity)

    /** Opens the pending pull-up source now (see tryOpen). */
    fun closePull(activity: Activity?, hint: String, closePullSnapshotImmediately: Boolean) =
        tryOpen(activity, hint, closePullSnapshotImmediately)

    /** The job of initPage, launched once by RootPage. */
    var initJob: kotlinx.coroutines.Job? = null

    /** Ends the splash after its time is up and opens a pending source (see initPageCoroutine). */
    suspend fun initPage() = initPageCoroutine(this)

    /**
     * Shows or hides the splash as the open-ad flow tells (see SplashPageEffect); each time it is hidden (state 3:
     * the open ad closed or skipped, or MainActivity's resume after handling a new intent) a pending source opens,
     * as at the splash's timed end.
     */
    suspend fun observePage() {
        // coroutineScope keeps observePage suspended until both children end, and cancelling the
        // caller cancels both.
        coroutineScope {
            // On Main, as setActive below: written from a worker while RootPage's first composition runs (the state
            // is 3 already on a warm start), the end of the splash was missed by that composition.
            launch(Dispatchers.Main) { SplashPageEffect(isActive) }
            // Every emission of 3 retries; once openSource is cleared, later retries return early
            // in tryOpen.
            OpenAdHelper.propertyState.collect { state ->
                if (state == 3) withContext(Dispatchers.Main) {
                    // Must come first, because tryOpen returns early while the host is still
                    // active.
                    setActive(false)
                    openFromSplash()
                }
            }
        }
    }

    fun openFromSplash() = openFromSplash(this)

    /** The step of the new-style guide that shows (tabState). */
    fun currentTab(): Int = getTabState()

    fun getTabState(): Int {
        return tabState.value
    }

    /**
     * 设置 open 源
     *
     * @param openSource open 源
     */
    fun setOpenSource(openSource: LaunchTarget, initiatedByPullUp: Boolean) {
        this.openSource = openSource
        val state = PlayerUiState
        val logicName = openSource.getName()
        // Only a source named vdm_music sets the flag; any other source resets it to false.
        state.isInitialized = logicName == "vdm_music"

        logDebug("set open source ${openSource.getName()}, from vdm ${PlayerUiState.isInitialized}", "openSource")
        // A caller that already handled the pull-up leaves pendingPullUp alone. Otherwise audio
        // and config-source openers count as pull-ups, and any other source clears the flag.
        if (!initiatedByPullUp) {
            val isPullUp = (openSource is AudioOpener || openSource is ConfigSourceHandler)
            AdManager.logAdAction("[open] is pull up $isPullUp")
            OpenAdHelper.pendingPullUp = isPullUp
        }
        // As in tryOpen, launcher entries skip the audio-permission check.
        if (openSource is LauncherEntry) {
            return
        } else {
            PermissionScreens.hasAudioPermission()
        }
    }

    fun setActive(active: Boolean) {
        isActive.value = active
    }

    fun isActive(): Boolean {
        return isActive.value
    }

    var stateList: List<MutableState<Rect>>? = null

    /**
     * Does nothing when stateList is null or the index is out of range; for example, index 5 on a
     * 3-item list changes nothing.
     */
    fun setItemState(index: Int, state: Rect) {
        stateList?.let {
            it.getOrNull(index)?.value = state
        }
    }

    override fun onCleared() {
        ((bottomBanner.value) as AdItem).destroy()
    }

    /**
     * Set only by the ViewCreate action; until then, tryOpen opens nothing.
     */
    private var resumed = false

    fun handleAction(action: NavigationEvent) {
        when (action) {
            is ViewCreateEvent -> {
                resumed = true
                tryOpen(action.activity, "view create", false)
            }

            is RouteToEvent -> {
                HomePagerRouter.navigate(action.name)
            }

            is OpenWebViewEvent -> {

            }

            // A null controller makes this a no-op, and runCatching swallows any failure from
            // popping.
            ResetEvent -> {
                runCatching {
                    navController?.popBackStack()
                }
            }

            is NotificationPermissionEvent -> {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions
                // skip the request.
                if (Build.VERSION.SDK_INT >= 33) {
                    runCatching {
                        val permissionGranted = ContextCompat.checkSelfPermission(
                            AppContext.getAppContext(), Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                        if (!permissionGranted) {
                            // Requests through the activity ActivityTracker recorded as paused;
                            // with none, nothing is asked. The result arrives in that activity's
                            // permission callback with request code 100.
                            val activity = ActivityTracker.pausedActivity?.get()
                            if (activity != null) {
                                androidx.core.app.ActivityCompat.requestPermissions(
                                    activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 100
                                )
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * hint only labels the debug logs. navigate true means the caller moves on, so the permission
     * dialog is bypassed and the source is dropped at the end.
     */
    fun tryOpen(activity: Activity?, hint: String, navigate: Boolean) {
        logDebug("execute $hint ${openSource?.getName()}", "openSource")
        if (null == openSource) {
            return
        }
        if (!resumed || isActive() || isAdShowing.value) {
            logDebug("return $hint ${openSource?.getName()}", "openSource")
            return
        }
        // Without audio permission, the dialog is raised and the source is kept for a later call.
        // A null activity also leaves the source untouched.
        if (!navigate && openSource !is LauncherEntry && !PermissionScreens.hasAudioPermission()) {
            showPermissionDialog.value = true
        } else if (activity != null) {
            runCatching {
                // An enabled source is handed to the open dialog and dropped. Otherwise it stays
                // pending unless launch returns true. runCatching swallows any exception here.
                if (openSource?.isEnabled() == true) {
                    showOpenDialog.value = true
                    openSource = null
                } else {
                    logDebug("open $hint ${openSource?.getName()}", "openSource")
                    openSource?.let {
                        if (it.launch(activity)) {
                            this.openSource = null
                        }
                    }
                }
            }
        }
        // Reached on every path past the early returns, so with navigate true no source survives
        // this call.
        if (navigate) {
            openSource = null
        }
    }

    fun onPermissionFinish(activity: Activity?) {
        if (permissionFinished) {
            return
        }
        permissionFinished = true
        // Only a non-local audio opener lacking audio permission gets navigate false, so tryOpen
        // raises the permission dialog and keeps it. Every other source is opened with navigate
        // true and then dropped.
        val navigate = openSource?.let { it is AudioOpener && !it.isLocal && !PermissionScreens.hasAudioPermission() } ?: false
        tryOpen(activity, "on permission finish", !navigate)
        // Runs on the app-wide scope, so it outlives this ViewModel. The 2 s and 3 s delays put
        // the last steps about 5 s after this point.
        AppScopes.getScope().launch(Dispatchers.IO) {
            //同步log配置
            SettingsStore.firebaseLogSwitch = LogConfig().firebaseSwitch
            SettingsStore.spFixSwitch = LogConfig().spFixSwitch
            // A failing Patrons init is only logged under Hooks, so the rest of the sequence still
            // runs.
            if (Optimize32BitMemoryConfig().enabled) {
                AppContext.getAppContext()
                runCatching {
                    val result = HookInitializer.initPatrons()
                    AnalyticsEvents.logEvent("abi_32", Pair("patrons_result", result.toString()))
                }.exceptionOrNull()?.let {
                    logInfoIfEnabled(it.message, "Hooks")
                }
            }
            PlayStyleUpdateLogic.init()

            AccountManager.initAccount()

            delay(2000)
            NewsDataManager.getScope().launch { InitCoroutine.run() }


            // The flag is set before launching, so a later pass skips both launches; fixApi keeps
            // the second job.
            if (!DorreRixLogic.initialized) {
                DorreRixLogic.initialized = true
                AppScopes.getScope().launch(Dispatchers.IO) { DorreRixInitCoroutine().invoke() }
                DorreRixLogic.fixApi = AppScopes.getScope().launch(Dispatchers.IO) { DorreRixInitAction().run() }
            }
            // 吉祥物状态检查
            if (MascotManager.getMascot.value) {
                MascotManager.performOpenMascot()
            }
            // The kernel download, rating, lyrics, convert restore and ad preload wait 3 s more.
            delay(3000)
            DynamicFeatureManager.downloadKernelIfMissing("start")
            UserRatingScoreLogic.init()
            startPositionLy()

            AppScopes.getScope().launch { RestoreConvertJob().run() }

            // 广告预拉
            AdManager.preloadAds(false)

            //起播历史数据
            if (!PlayHistoryLogic.historyEnabled) {
                // Flagged before launching, so another pass does not start a second listener.
                PlayHistoryLogic.historyEnabled = true
                PlayHistoryLogic.scope.launch(Dispatchers.IO) { PlayDurationListenJob().invokeSuspend() }
            }

            // 播放时间推送初始化
            if (!NotificationPushLogic.pushScheduled) {
                NotificationPushLogic.pushScheduled = true
                NotificationPushLogic.lastScheduleTime = MusicPreferences.playBackDuration.toLong()
                NotificationPushLogic.scope.launch(Dispatchers.IO) { NotificationPushInitJob().invoke() }
            }

            //新闻本地推送拉取配置刷新
            NewsLocalPushLogic.scope.launch { NewsLocalPushInitJob().invoke() }
        }
    }

    /**
     * Runs only while LyricsDesktopController.isStarting is false, and sets it at once.
     */
    private fun startPositionLy() {
        if (!LyricsDesktopController.isStarting) {
            LyricsDesktopController.isStarting = true

            val musicPreferences = MusicPreferences
            // The lyrics show only if enabled and the reward video was watched today. A watch from
            // yesterday turns the preference off and posts false.
            if (musicPreferences.showLyricsDesktop && DateUtils.isToday(musicPreferences.lastBriteViaWatchRewardVideoTime)) {
                LyricsDesktopController.showLyrics()
            } else {
                LyricsDesktopController.showing.postValue(false)
                musicPreferences.showLyricsDesktop = false
            }
        }
    }

    fun isLoading(): Boolean {
        return isLoading.value
    }

}
