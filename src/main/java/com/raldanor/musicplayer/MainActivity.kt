/*
 * Hosts the Compose main screen and coordinates open-ad and splash handling when the user comes
 * back from other activities. onNewIntent stores the intent-handling coroutine in job. onResume
 * and the ActivityTracker callback wait for that job before telling OpenAdHelper about the return,
 * and they use the canShow and hasFixed flags of a shared DorreRixState to pick the action.
 * onCreate also registers this instance with ActivityTracker, installs the global Coil loader and
 * starts background init tasks. onDestroy puts the many shared mainui state holders back to
 * defaults and drops stored view models and listeners, so the next instance starts clean.
 */
package com.raldanor.musicplayer

import app.config3.AbConfig
import activation.ActivationStartContinuation
import activation.ActivationRuntime
import ads2.AdManager
import ads2.OpenAdHelper
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.config5.AppInfo
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.gyf.immersionbar.ImmersionBar
import com.inmobi.ads.InMobiBanner
import com.raldanor.base.BaseActivity
import com.raldanor.base.utils.ScreenUtils
import app.remoteconfig.RcHolder.realConfig
import app.dravovo.DravoVoController
import app.dallezo.AppPrefs
import app.dallezo.ViewModelStores
import app.dallezo.VolumeAdjustHelper
import interceptor.RoomCoverInterceptor
import media.decode.DecoderFactory
import deeplink2.DeferredDeepLinkHandler
import ad.bottombanner.AppExitAdDialogViewState
import dorrerix.DynamicFeatureManager
import dorrerix.DorreRixState
import app.compose.NavigationHelper
import app.compose.logDebug
import app.compose.logInfoIfEnabled
import ads.inmobi.InMobiAdapter
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.intent2.AppFrontListenerTask
import app.intent2.FirebaseRetention1DayTask
import app.intent2.HandleIntentContinuation
import app.intent2.KoRetention1DayTask
import app.intent2.MainInitTask
import app.intent2.MusicPlayPageState
import mainui.PlayPageStates
import app.intent2.RoomPlayPageState
import mainui.adsInfo
import mainui.copy
import mainui.bannerState
import mainui.dialogState
import mainui.isDownloadDone
import mainui.isFirstLaunch
import mainui.isInitialized
import mainui.isLogin
import mainui.isNewUser
import mainui.isNightMode
import mainui.isOffline
import mainui.isPlaying
import mainui.isPopupShown
import mainui.isPremium
import mainui.isRated
import mainui.isRefreshing
import mainui.isScanning
import mainui.isSearching
import mainui.isSettingsOpen
import mainui.isTabShown
import mainui.isVipMode
import mainui.lazyIndex
import mainui.notificationPermission
import mainui.pageConfig
import mainui.pendingPage
import mainui.roomList
import mainui.roomListHolder
import mainui.setAdShowing
import mainui.setHome
import mainui.setMusicMode
import mainui.setNeedsStoragePermission
import mainui.setPrivacyAgreed
import mainui.setUpgrade
import mainui.setUserName
import mainui.vipInfo
import mascot.MascotManager
import app.music.ui.AdjustVolumeViewState
import app.music.ui.PlaylistType
import personalise.createLauncherIntent
import app.music.MusicPreferences
import deeplink.SetRingtoneViewState
import theme.ThemeSetup
import app.theme.ThemedContent
import app.util.ActivityTracker
import app.util.update
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.DeviceSettings
import app.util.ResponseDecryptor
import app.util.SettingsStore
import app.ui.widget.AppToastState
import app.ui.widget.DorreRixStatusData

open class MainActivity : BaseActivity() {

    companion object {

        /**
         * Clears canShow and hasFixed first. It then waits for the intent job that was running
         * when it was called and reports the return to the foreground with the full-screen-guide
         * flag and true. It is used by onResume, by the callback for non-Main activities and by
         * handlePendingOpen.
         */
        private suspend fun MainActivity.resetAndAwaitJob() {
            getLazyState().run {
                canShow = false
                hasFixed = false
            }
            // The job is captured before join because onNewIntent may assign a newer job during
            // the wait; the identity check below then leaves that newer job in place.
            val currentJob = job
            if (currentJob != null && !currentJob.isCompleted) {
                currentJob.join()
            }
            if (job === currentJob) job = null
            OpenAdHelper.onAppForeground(MusicPreferences.showPermissionFullScreenGuide, true)
        }

    }

    /**
     * Created only on the first getLazyState call, so the flags exist once per activity instance.
     */
    private val lazyState = lazy { DorreRixState() }
    /**
     * The coroutine from the latest onNewIntent. Resume paths join it so that ad actions run only
     * after the intent has been handled.
     */
    var job: Job? = null
    /**
     * Nothing in this class invokes it; onDestroy nulls it so a captured lambda does not outlive
     * the activity.
     */
    var pendingCallback: (() -> Unit)? = null

    /**
     * 首次 onResume 后 2 秒内为 true，期间跳过恢复时的广告处理。
     */
    @JvmField
    var resumeDelayPending: Boolean = true

    /**
     * Receives other activities' lifecycle events by name. It is installed on ActivityTracker in
     * onCreate and removed in onDestroy.
     */
    private val activityCallback = object : ResponseDecryptor() {
        override fun onActivityDestroy(activityName: String) {
            // The exclusion recorded by clear lasts only until that same activity is destroyed;
            // after that it is reset to empty.
            if (activityName == OpenAdHelper.excludedActivityName) {
                OpenAdHelper.excludedActivityName = ""
            }
            // When an external ad activity closes, splash action 7 is emitted. The launch is
            // needed because emitting runs inside a coroutine.
            val isAdActivity = AdManager.isExternalActivity(activityName)
            if (isAdActivity) {
                lifecycleScope.launch {
                    OpenAdHelper.emitSplashAction(7)
                    "on Ad activity Destroy".logInfoIfEnabled("open")
                }
            }
        }

        override fun onActivityResume(activityName: String) {
            // For an ad activity the flags are reset synchronously, without waiting for job or
            // calling onAppForeground.
            if (AdManager.isExternalActivity(activityName)) {
                getLazyState().canShow = true
                if (getLazyState().hasFixed) {
                    getLazyState().run {
                        canShow = false
                        hasFixed = false
                    }
                }

            } else if (!activityName.contains("MainActivity")) {
                lifecycleScope.launch {
                    getLazyState().canShow = true
                    if (getLazyState().hasFixed) {
                        resetAndAwaitJob()
                    }
                }
            }
        }

        // Marks the named activity as excluded; onActivityDestroy clears the mark when that
        // activity goes away.
        override fun clear(activityName: String) {
            OpenAdHelper.excludedActivityName = activityName
        }
    }

    /**
     * Only key-down events for volume up and down are taken, and only while isNightMode is false;
     * all other events go to the default handler. Each press moves the volume by one step from the
     * current value. The returned volume is shown through adsInfo. For example, a current volume
     * of 7 requests 8, and whatever setVolume applies is displayed. Returning true consumes the
     * key so the system does not change the volume itself.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && !isNightMode.value) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (!adsInfo.show) VolumeAdjustHelper.over100Reported = true
                    // Int conversion truncates toward zero, so a current value of 7.6 gives 8.6
                    // and then 8.
                    val newVolume = VolumeAdjustHelper.getCurrentVolume() + 1f
                    val currentVolume = VolumeAdjustHelper.setVolume(newVolume.toInt(), "keypad")
                    adsInfo = AdjustVolumeViewState(currentVolume.toFloat(), true)
                    return true
                }

                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (!adsInfo.show) VolumeAdjustHelper.over100Reported = true
                    val newVolume = VolumeAdjustHelper.getCurrentVolume() - 1f
                    val currentVolume = VolumeAdjustHelper.setVolume(newVolume.toInt(), "keypad")
                    adsInfo = AdjustVolumeViewState(currentVolume.toFloat(), true)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Stores the action code of every non-null touch in lazyIndex before normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            lazyIndex.value = it.action
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and is wrapped so that a failure in status-bar setup
        // cannot abort creation.
        runCatching {
            ImmersionBar.with(this).init()
        }
        super.onCreate(savedInstanceState)
        // Finishes whatever activity the soft reference still holds, then points both tracker
        // references at this instance.
        ActivityTracker.pausedActivity?.get()?.finish()
        ActivityTracker.pausedActivity?.clear()
        ActivityTracker.pausedActivity = SoftReference(this)
        ActivityTracker.activityRef?.clear()
        ActivityTracker.activityRef = WeakReference(this)
        ActivityTracker.tracker.update(-1)

        if (!ActivationRuntime.initialized) {
            // MainScope is used instead of lifecycleScope, so activation keeps running if this
            // activity is destroyed first.
            MainScope().launch {
                ActivationStartContinuation()
            }
        }
        WindowCompat.setDecorFitsSystemWindows(window, false)
        AnalyticsEvents.appStart("main_create")

        if (AbConfig.abEnabled.value) {
            ScreenUtils.setImmersiveMode(true)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // The flag is true only in non-debug builds whose channel equals "cn" in any letter
            // case. The channel is read on IO and the result is written on Main.
            val isFfmpegAvailable = if (!SettingsStore.isDebugMode) {
                AppInfo.getChannel().equals("cn", ignoreCase = true)
            } else {
                false
            }
            withContext(Dispatchers.Main) {
                isRefreshing.value = isFfmpegAvailable
            }
        }

        ThemeSetup.initialize()
        setContent {
            ThemedContent {
                MainScreen(this@MainActivity)
            }
        }

        lifecycleScope.launch(Dispatchers.IO) {
            AppFrontListenerTask(this@MainActivity).run()
        }

        // From here on, other activities' resume and destroy events reach activityCallback.
        ActivityTracker.listener = activityCallback

        // 配置全局 Coil ImageLoader
        val application = applicationContext
        // Replaces the process-wide Coil loader each time onCreate runs. The animated-image
        // decoder depends on the API level: ImageDecoderDecoder on 28 and above, GifDecoder below.
        // DecoderFactory and the cover interceptor are added after it, and interceptors run on the
        // IO dispatcher.
        val interceptors = listOf(RoomCoverInterceptor())
        val builder = ImageLoader.Builder(application)
        val componentBuilder = ComponentRegistry.Builder()
        if (Build.VERSION.SDK_INT >= 28) {
            componentBuilder.add(ImageDecoderDecoder.Factory())
        } else {
            componentBuilder.add(GifDecoder.Factory())
        }
        componentBuilder.add(DecoderFactory())
        for (interceptor in interceptors) {
            componentBuilder.add(interceptor)
        }
        builder.components(componentBuilder.build())
        builder.interceptorDispatcher(Dispatchers.IO)
        val imageLoader = builder.build()
        Coil.setImageLoader(imageLoader)

        lifecycleScope.launch(Dispatchers.IO) {
            // Receives the launching coroutine scope, so its child work is cancelled with the
            // activity's lifecycle.
            MainInitTask(this@MainActivity).run(this)
        }
    }

    override fun onDestroy() {
        // These holders live outside the activity. Resetting each one stops a recreated
        // MainActivity from inheriting playback, ad, dialog or login state from this instance.
        pendingCallback = null
        PlayPageStates.listIndexState.value = -1
        PlayPageStates.musicInAdState.value = MusicPlayPageState()
        PlayPageStates.roomPlayState.value = RoomPlayPageState()
        setAdShowing(false)
        isPlaying.value = false
        setPrivacyAgreed(false)
        pageConfig = null
        isRefreshing.value = false
        roomListHolder()
        roomList.value = DorreRixStatusData(0f, 0, 0)
        isScanning.value = false
        isInitialized = false
        isOffline.value = false
        vipInfo.value = SetRingtoneViewState(0)
        // copy(0f) replaces only the first value and keeps the rest; onPause does the same.
        adsInfo = adsInfo.copy(0f)
        isVipMode.value = false
        isPremium.value = false
        isLogin.value = false
        bannerState.value = AppToastState()
        isNightMode.value = false
        dialogState.value = AppExitAdDialogViewState()
        pendingPage = null
        setUserName("")
        isSettingsOpen.value = false
        setMusicMode(false)
        isSearching.value = false
        setHome(false)
        isTabShown.value = false
        isNewUser.value = false
        setNeedsStoragePermission(false)
        isDownloadDone.value = false
        setUpgrade(false)
        isPopupShown.value = false
        isRated.value = false
        isFirstLaunch.value = false
        ActivityTracker.activityRef?.clear()
        ActivityTracker.pausedActivity?.clear()
        // Removes view models kept under these string keys so they are rebuilt for the next
        // instance.
        ViewModelStores.remove("music_list_allsong")
        ViewModelStores.remove("music_play")
        ViewModelStores.remove("playlist")
        ViewModelStores.remove("track_visualizer")
        ViewModelStores.remove("play_full_screen")
        ViewModelStores.remove("room_play")
        PlaylistType.ALL
        ViewModelStores.remove("music_list_search_result")
        ViewModelStores.remove("play_style_nine_visualizer")
        ViewModelStores.remove("music_edit")
        ViewModelStores.remove("play_style_one_visualizer")
        ViewModelStores.remove("play_style_one_visualizer_full")
        ViewModelStores.remove("music_clock")
        ViewModelStores.remove("MusicEqualizerViewModel")
        ViewModelStores.remove("LockScreenStyleViewModel")
        ViewModelStores.remove("create_playlist")
        DeferredDeepLinkHandler.callback = null
        AdManager.removeListenersByKey("music_in")
        AdManager.mediationManager
        AdManager.mediationCache.clear()
        // Iterates the listeners while holding the callbacks lock. An InMobiBanner that is
        // attached to a parent has its parent's views cleared and is removed from the list, while
        // detached banners stay. runCatching stops at the first exception and leaves the entries
        // that remain.
        synchronized(InMobiAdapter.callbacks) {
            runCatching {
                val iterator = InMobiAdapter.listeners.iterator()
                while (iterator.hasNext()) {
                    val listener: Any? = iterator.next()
                    (listener as? InMobiBanner)?.let {
                        if (it.parent != null) {
                            ((it.parent as? ViewGroup))?.removeAllViews()
                            iterator.remove()
                        }
                    }
                }
            }
        }
        // Stops remote-config updates from reaching AdManager after this activity is gone.
        realConfig.listeners.remove(AdManager)

        ActivityTracker.listener = null
        // The overlay controller is destroyed only when it is running and any of these holds:
        // overlay permission is missing, the stored state is 1, or the device is unsupported.
        // Otherwise it keeps running after the activity.
        if (DravoVoController.controller
                .isRunning && (!DeviceSettings.hasOverlayPermission() || AppPrefs.getOpenCoolModeDrawOverState2() == 1 || !DravoVoController.isDeviceSupported())
        ) {
            DravoVoController.destroy()
        }
        // These settings callbacks are cleared only on API 30 and above.
        if (Build.VERSION.SDK_INT >= 30) {
            ScreenUtils.openNavSettingsCallback = null
            ScreenUtils.openBarSettingsCallback = null
        }
        DynamicFeatureManager.listeners().clear()
        MascotManager.closeMascot(1)
        super.onDestroy()
        // The navigation back stack is cleared after super.onDestroy, so Compose teardown still
        // sees the old stack.
        NavigationHelper.backStack.clear()
    }

    override fun onPause() {
        super.onPause()
        // Resets the first value of the volume panel state so it does not stay visible across a
        // pause.
        adsInfo = adsInfo.copy(0f)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        "on newIntent".logDebug("openSource")
        // Replaces job without cancelling the previous coroutine; resume handling waits only for
        // the newest one.
        job = lifecycleScope.launch(Dispatchers.IO) {
            HandleIntentContinuation(this@MainActivity, intent).handle()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 100 is handled only on API 33 and above. The flag becomes true only when
        // POST_NOTIFICATIONS is present and granted; a denial leaves the current value unchanged.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val index = permissions.indexOf(Manifest.permission.POST_NOTIFICATIONS)
                if (index >= 0 && grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) {
                    notificationPermission.value = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes both tracker references so they point at this resumed instance.
        ActivityTracker.pausedActivity?.clear()
        ActivityTracker.pausedActivity = SoftReference(this)
        ActivityTracker.activityRef?.clear()
        ActivityTracker.activityRef = WeakReference(this)
        "on resume".logInfoIfEnabled("openSource")
        lifecycleScope.launch(Dispatchers.IO) {
            // 首次 onResume 时跳过，2 秒后再放行
            if (!resumeDelayPending) {
                getLazyState().canShow = true
                // If hasFixed is set, resetAndAwaitJob reports the foreground. Otherwise the
                // pending intent job is awaited, cleared and followed by splash action 3. With no
                // job, nothing is emitted.
                if (getLazyState().hasFixed) {
                    resetAndAwaitJob()
                } else {
                    job?.let {
                        if (!it.isCompleted) {
                            it.join()
                        }
                        if (job === it) job = null
                        OpenAdHelper.emitSplashAction(3)
                    }
                }
            }
            // Each resume launches this delay again; every run only sets the flag to false.
            delay(2000)
            resumeDelayPending = false
        }
        // These tasks run on the app-wide scope so they can finish after this activity goes away.
        // Each is guarded by its own "already reported" preference.
        if (!AppPrefs.hasReportFirebaseRetention1Day) {
            AppScopes.getScope().launch(Dispatchers.IO) {
                FirebaseRetention1DayTask(null).invokeSuspend(Unit)
            }
        }
        // This comparison with "IN" is case-sensitive, unlike the "cn" check in onCreate.
        if (AppInfo.getChannel() != "IN") {
            if (!AppPrefs.hasReportKoRetention1Day) {
                AppScopes.getScope().launch(Dispatchers.IO) {
                    KoRetention1DayTask(null).invokeSuspend(Unit)
                }
            }
        }
    }

    /**
     * True while the foreground handling is skipped: within two seconds of the first resume.
     */
    val skipForeground: Boolean
        get() = resumeDelayPending

    /**
     * Replays an open that arrived while the app was in the background, as onResume does.
     */
    suspend fun handlePendingOpen() = resetAndAwaitJob()

    /**
     * The DorreRixState is created on the first call and shared afterwards.
     */
    fun getLazyState(): DorreRixState {
        return lazyState.value
    }

    /**
     * Builds an intent that reopens the launcher activity on a named page. FLAG_ACTIVITY_NEW_TASK
     * lets callers use a non-activity Context.
     */
    object PageIntentFactory {
        const val EXTRA_OPEN_PAGE = "extra_open_page"

        fun createIntent(context: Context, page: String, params: Bundle?): Intent {
            return createLauncherIntent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_OPEN_PAGE, page)
                // The params are merged after the page extra, so a params entry under
                // "extra_open_page" replaces the page argument.
                params?.let { b ->
                    putExtras(b)
                }
            }
        }
    }
}
