/*
 * Keeps the shared state of the desktop lyrics overlay and starts or stops its service. Lock state
 * and visibility are published as LiveData and mirrored into MusicPreferences. showLyrics checks
 * overlay permission and whether LyricsDesktopService already runs, then starts it and schedules
 * an automatic hide; hideLyrics stops the service and clears both showing and lock.
 * updateDesktopLyrics briefly makes updateStatus active, which enabledFlow turns into a hide
 * signal for the view.
 */
package app.britevia

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.MutableLiveData
import ads2.OpenAdHelper
import app.compose.logDebug
import app.util.toast
import app.context.AppContext
import app.intent2.formatTimeAuto
import app.music.MusicPreferences
import app.util.ActivityTracker
import app.util.AnalyticsEvents
import app.util.DeviceSettings
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.music.MusicController
import com.raldanor.musicplayer.MainActivity

object LyricsDesktopController {
    var isStarting = false
    var isDragging = false
    var isAdjusting = false
    var sourceTag = "1"
    private val context by lazy(ContextSupplier)
    /**
     * Starts from the saved preference, so an earlier lock survives a restart; setLocked and
     * hideLyrics keep the two in step.
     */
    val lockState = MutableLiveData(MusicPreferences.lyricsDesktopHasLocked)
    val showing = MutableLiveData(false)
    val updateStatus = MutableStateFlow(UPDATE_STATUS_IDLE)

    /**
     * Logs the event, then posts the value, which observers receive later on the main thread,
     * while the preference is written at once.
     */
    fun setLocked(locked: Boolean) {
        AnalyticsEvents.logEvent(
            if (locked) "britevia_lock" else "britevia_unlock"
        )
        lockState.postValue(locked)
        MusicPreferences.lyricsDesktopHasLocked = locked
    }

    /**
     * Resets both showing and lockState and both preferences, so the next show begins unlocked.
     */
    fun hideLyrics() {
        R.string.auto_hide_desktop_lyrics_when_background.toast(true)
        showing.postValue(false)
        MusicPreferences.showLyricsDesktop = false
        val context = AppContext.appContext
        context.stopService(Intent(context, LyricsDesktopService::class.java))
        MusicPreferences.lyricsDesktopHasLocked = false
        lockState.postValue(false)
    }

    fun showLyrics() {
        if (DeviceSettings.hasOverlayPermission()) {
            val serviceName = LyricsDesktopService::class.java.name
            var isRunning = false
            if (serviceName.isNotEmpty()) {
                val activityManager = AppContext.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Scans up to 1000 running services for a matching class name; a match means the
                // overlay is already up, so no new start or hide timer is made.
                val serviceList = activityManager.getRunningServices(1000) as List<ActivityManager.RunningServiceInfo>
                for (i in serviceList.indices) {
                    if (serviceList[i].service.className == serviceName) {
                        isRunning = true
                        break
                    }
                }
            }
            if (!isRunning) {
                showing.postValue(true)
                context.startService(Intent(context, LyricsDesktopService::class.java))
                MainScope().launch {
                    // This block only logs the remaining time; the block below computes the same
                    // delay again for use.
                    Calendar.getInstance().let {
                        it[11] = 0
                        it[12] = 0
                        it[13] = 0
                        it.add(5, 1)
                        logDebug(
                            "hideLyricsTime:${(it.timeInMillis - System.currentTimeMillis()).formatTimeAuto()}",
                            "LyricsDesktopController"
                        )
                    }
                    // Hide automatically at the start of the next day
                    val hideDelay = Calendar.getInstance().let {
                        it[11] = 0
                        it[12] = 0
                        it[13] = 0
                        it.add(5, 1)
                        it.timeInMillis - System.currentTimeMillis()
                    }
                    // Suspends for the computed time, then hideLyrics toasts, stops the service
                    // and clears the lock.
                    delay(hideDelay)
                    hideLyrics()
                }

            }
            MusicPreferences.showLyricsDesktop = true
        } else {
            // Without permission, asks for it from the paused activity if one is tracked, setting
            // OpenAdHelper.skipNextForeground first; with none tracked, nothing happens.
            ActivityTracker.pausedActivity?.get()?.let {
                OpenAdHelper.skipNextForeground = true
                DeviceSettings.requestOverlayPermission(it)
            }
        }
    }

    /** The names the desktop lyrics view (LyricsDesktopView) uses. */
    val lockedLiveData get() = lockState
    val progressFlow get() = MusicController.positionFlow()

    /** False while the lyrics are being refreshed (updateStatus active): the view hides meanwhile. */
    fun enabledFlow(): Flow<Boolean> = updateStatus.map { it != UPDATE_STATUS_ACTIVE }

    fun close() = hideLyrics()

    /** Shows the desktop lyrics, as the overlay-permission check does once permission is granted. */
    fun start() = showLyrics()

    /** The source tag reported with the desktop-lyrics click event. */
    val statValue: String get() = sourceTag

    /** Opens the player page of the app. */
    fun openApp() {
        // Any exception from getting the context or starting the activity is caught and dropped.
        runCatching {
            val ctx = AppContext.getAppContext()
            ctx.startActivity(MainActivity.PageIntentFactory.createIntent(ctx, "music_play", null))
        }
    }

    /**
     * For a call at time 0, updateStatus is active from 500 ms to 1500 ms, so enabledFlow emits
     * false for about one second; overlapping calls run separate timers, and the earliest one to
     * finish sets idle.
     */
    fun updateDesktopLyrics() {
        MainScope().launch {
            delay(500)
            updateStatus.value = UPDATE_STATUS_ACTIVE
            delay(1000)
            updateStatus.value = UPDATE_STATUS_IDLE
        }

    }

    /**
     * Serves as the lazy initializer for context, so the application context is read on first use.
     */
    object ContextSupplier : () -> Context {
        override fun invoke(): Context {
            return AppContext.appContext
        }
    }


    /**
     * enabledFlow tests only for ACTIVE, so any other value counts as enabled.
     */
    const val UPDATE_STATUS_ACTIVE = 1
    const val UPDATE_STATUS_IDLE = -1
}
