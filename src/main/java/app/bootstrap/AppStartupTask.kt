/*
 * Runs the app's startup work for any nonzero kind. It wires the player to the music client,
 * reloads the saved queue and last song, and replays a pending command. It then sets request
 * headers, analytics, ads and codec checks. The second half reads the version code saved last
 * time, compares it with the installed one to tell upgrades from fresh installs, sets one-time
 * flags from that, and only then overwrites it.
 */
package app.bootstrap

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import ads2.AdManager
import app.ads.control.AdBlockConfig
import app.config5.AppInfo
import app.config5.HeaderStore
import app.context.AppContext
import datamanager.AudioDataManager
import app.intent2.toMusicPlayInfo
import app.dallezo.AppPrefs
import app.dallezo.HideSongMigrateTask
import app.dravovo.DravoVoController
import app.log.PreferenceStore
import app.music.MusicPreferences
import app.permission.PermissionScreensKt as PermissionScreens
import app.player.AudioPlayerManager
import app.player.PlayQueueManager
import app.player.PlaybackHelper
import app.util.AnalyticsEvents
import app.util.AppScopes
import app.util.SettingsStore
import app.util.DeviceSettings
import app.util.SystemUtils
import audiofx.VisualizerProvider
import codec.CodecCacheTask
import codec.CodecProbeTask
import codec.CodecSupport
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.raldanor.musicplayer.music.service.MusicClient
import consent.ConsentManager
import executor.AppExecutors
import fcm.FcmTokenListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mascot.MascotManager
import migration.MigrationFlags
import threading.ThreadUtils
import app.time.TimeUtils
import app.compose.logDebug
import visualizer.VisualizerHolder
import java.io.File

/**
 * A kind of 0 returns at once; every other value runs the full startup sequence below.
 */
class AppStartupTask(private val kind: Int, private val context: Context) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                return
            }
        }

        // Any other kind: the application startup routine

        // Register the visualizer on Android 14 and later
        runCatching {
            // Registration is limited to API 34 and newer; any exception it throws is swallowed by
            // runCatching.
            if (Build.VERSION.SDK_INT >= 34) {
                VisualizerProvider.register("audio-visualizer", false)
            }
        }

        VisualizerHolder.provider = VisualizerProvider()

        // Connect the player manager to the music client
        val client = MusicClient.instance
        AudioPlayerManager.getInstance().apply {
            musicClient = client
            playerEngine.musicClient = musicClient

            // A saved play state of 5 is replaced with 11, the same state notified once the last
            // song is restored.
            if (playState == 5) {
                playState = 11
            }
        }

        // Restore the last play queue
        PlayQueueManager.getInstance().apply {
            queue.clear()
            queue.addAll(PlayQueueManager.loadLastPlayList())
            // Hashes are widened from Int to Long, one per queued song in queue order; the queue
            // is saved again only when it holds at least one song.
            pathHashes.update(queue.map { it.path.hashCode().toLong() }.toMutableList(), false) // Path hash of every queued song
            if (queue.isNotEmpty()) {
                persistQueue(false)
            }
        }

        // Init pending player events and state
        val manager = AudioPlayerManager.getInstance()
        AudioPlayerManager.log("init " + manager.pendingCommand)
        manager.initialized = true

        // Restore the last played song only when audio permission is granted
        if (PermissionScreens.hasAudioPermission()) {
            val lastAudioId = MusicPreferences.lastPlayAudioId
            manager.currentMusic =
                if (lastAudioId.isNotEmpty()) {
                    // The stored id is looked up and the song is kept only if its file still
                    // exists; a deleted file yields null, so the first queued song is used
                    // instead.
                    AudioDataManager.queryAudioById(lastAudioId)?.toMusicPlayInfo()?.takeIf { File(it.path).exists() }
                } else {
                    null
                }
            if (manager.currentMusic == null && PlayQueueManager.getInstance().queue.isNotEmpty()) {
                manager.currentMusic = PlayQueueManager.getInstance().queue[0]
            }

            manager.notifyState(11, manager.currentMusic)
            if (manager.currentMusic != null) {
                // Commands 1, 2 and 3 play, pause or skip ahead; any other value is ignored.
                when (manager.pendingCommand) {
                    1 -> manager.play()
                    2 -> manager.pause(false)
                    3 -> manager.playNext()
                }
            }
        }

        // This is reset even when audio permission is missing, so a command queued before startup
        // is then dropped.
        manager.pendingCommand = -1

        val appContext = AppContext.getAppContext()

        // Run the eac3 task; keep its future when no eac3 value is stored yet
        if (PreferenceStore.prefs == null) {
            PreferenceStore.prefs = appContext.applicationContext.getSharedPreferences("QuantumPlayer", 0)
        }
        // A stored eac3 value other than -1 starts the cache task; when none is stored, the probe
        // task runs and its future is kept in CodecSupport.
        if ((if (TextUtils.isEmpty("eac3")) 0 else PreferenceStore.prefs!!.getInt("eac3", -1)) != -1) {
            AppExecutors.executor.submit(CodecCacheTask())
        } else {
            CodecSupport.probeFuture = AppExecutors.executor.submit(CodecProbeTask())
        }

        // Apply the saved play speed
        PlaybackHelper.setPlaySpeed(MusicPreferences.playSpeed)

        // Set common header values
        HeaderStore.putHeader("naid", AppInfo.getDeviceId())
        HeaderStore.putHeader("fix_user", AppPrefs.getFixedSongCount().toString())
        HeaderStore.putHeader("phone_ram", SystemUtils.getMemoryGb().toString())

        runCatching {
            // Whether music just got interrupted
            if (AppPrefs.isPlayingMusic) {
                // A flag still true at startup is cleared and reported as an interrupted play;
                // runCatching keeps analytics errors from stopping startup.
                AppPrefs.isPlayingMusic = false
                AnalyticsEvents.logEvent("play_interrupt")
            }
            AnalyticsEvents.appStart("app_create")
            logDebug("app_create", "app_start")
        }

        // An install time of zero or less means none was stored, so the first launch records the
        // current time and later launches keep it.
        val isFirstLaunch = SettingsStore.appInstallTime <= 0L
        if (isFirstLaunch) {
            // First install
            SettingsStore.appInstallTime = System.currentTimeMillis()
        }
        HeaderStore.putHeader("app_first_install_time", SettingsStore.appInstallTime.toString())

        if (!AdBlockConfig.isLowRamDevice()) {
            // Whether ads are allowed to load
            if (!AdManager.initStarted && ConsentManager.canRequestAds()) {
                AdManager.performInit()
            }
        }

        val prevVersionCode = SettingsStore.curVersionCode
        // Package info is read separately for the name and the code; a lookup failure leaves the
        // name null and the code 0.
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
            null
        }
        val versionCode = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
            0
        }
        // The ranges start at 1 so a fresh install, whose stored code is 0, never counts; a stored
        // 10150000, for example, sets the legacy flag and also deletes the cached config below.
        if (prevVersionCode in 1 until 10154001) {
            MigrationFlags.legacyUpgrade = true
        }

        if (prevVersionCode in 1 until 10184017) {
            runCatching {
                with (File(context.getExternalFilesDir(null), "remote_local_cache.conf")) {
                    if (exists()) {
                        delete()
                    }
                }
            }
        }

        // This is true only for an upgrade: a stored 10184017 with an installed 10190000 gives
        // true, while a fresh install (0), the same version, or a failed lookup (code 0, empty
        // range) gives false.
        val isVersionChanged = prevVersionCode in 1 until versionCode

        if (isVersionChanged) {
            AppPrefs.setDorreRixRequestTime(0L)
        }
        val prefs = MusicPreferences
        // Each flag at 0 is unset and is filled once, with 2 after an upgrade and 4 otherwise;
        // useMiriVoInPlayPage takes the reverse.
        if (prefs.showEqualizerRedDot == 0) {
            prefs.showEqualizerRedDot = if (isVersionChanged) 2 else 4
        }

        if (AppPrefs.getShowLyricsGuideSecond() == 0 && isVersionChanged) {
            AppPrefs.resetLyricsGuideSecond()
        }

        if (AppPrefs.showDravoVoUpdateStyleGuide == 0) {
            AppPrefs.showDravoVoUpdateStyleGuide = if (isVersionChanged) 2 else 4
        }

        if (AppPrefs.openDravoVoDrawOverState == 0) {
            AppPrefs.openDravoVoDrawOverState = if (DravoVoController.isDeviceSupported()) 2 else 1
        }

        if (prefs.showHomeNewStyleGuide == 0) {
            prefs.showHomeNewStyleGuide = if (isVersionChanged) 2 else 4
        }

        if (prefs.useMiriVoInPlayPage == 0) {
            prefs.useMiriVoInPlayPage = if (isVersionChanged) 4 else 2
        }

        if (AppPrefs.showMascotUseFeedbackState == 0) {
            // This is 2 only after an upgrade for users with the pet switch on or a dog file
            // present, and 1 otherwise.
            AppPrefs.showMascotUseFeedbackState = if (isVersionChanged && (AppPrefs.isMusicPetSwitch() || File(MascotManager.getDogPath()).exists())) 2 else 1
        }

        SettingsStore.overInstall = isVersionChanged
        if (!AppPrefs.hasMigrateHideSong) {
            // While the flag is unset, a fresh or unchanged install marks the migration done;
            // after an upgrade it stays false and the migration is launched on the IO dispatcher.
            AppPrefs.hasMigrateHideSong = !isVersionChanged
        }

        if (!AppPrefs.hasMigrateHideSong) {
            AppScopes.getScope().launch(Dispatchers.IO) { HideSongMigrateTask()() }
        }
        if (isVersionChanged || SettingsStore.versionInstallTime <= 0L) {
            SettingsStore.versionInstallTime = System.currentTimeMillis()
        }
        if (versionName != null) {
            // Version name update
            SettingsStore.curVersionName = versionName
        }
        // This is written after every comparison above, so the next launch compares against this
        // code; a failed lookup stores 0.
        SettingsStore.curVersionCode = versionCode
        // The previous start time is checked before it is overwritten below, so the notification
        // setting is reported only when isNewDay holds for it.
        if (TimeUtils.isNewDay(AppPrefs.appLastStartTime)) {
            AnalyticsEvents.reportStatus("notification", if (NotificationManagerCompat.from(context).areNotificationsEnabled()) "1" else "0")
        }
        AppPrefs.appLastStartTime = System.currentTimeMillis()

        // Whether in debug mode
        if (SettingsStore.isDebugMode) {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        }

        // Fetch the Firebase messaging token when Play services are available
        val firebaseContext = AppContext.getAppContext()
        // A result of 0 is ConnectionResult.SUCCESS; without Play services no token is requested.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(firebaseContext) == 0) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener())
        }
    }
}
