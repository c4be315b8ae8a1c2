/*
 * Keeps the playback notification in step with the player. As the player's callback it receives
 * each position and play info, keeps the latest pair, and builds and posts a notification from it
 * on its main scope. Posts go through the foreground service listener when the app is in the
 * foreground, and through the system notification manager under id 10001 otherwise or when that
 * fails. start wires up the callback, broadcast receivers, desktop-lyrics flows and widget state,
 * and stop undoes them and cancels the scope, so start must run before stop.
 */
package notification

import app.util.ActivityTracker
import app.util.registerAppReceiver
import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import android.content.IntentFilter
import android.media.session.PlaybackState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.asFlow
import app.widget.musicplay.MusicPlayWidgetViewModel
import app.britevia.LyricsDesktopController
import com.raldanor.musicplayer.MusicApplication
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.appwidget.musicplay.core.BaseMusicPlayWidgetProvider
import com.raldanor.musicplayer.appwidget.musicplay.core.MusicPlayWidgetManager
import com.raldanor.musicplayer.component.HeadsetPlugReceiver
import com.raldanor.musicplayer.component.ScreenOperatorReceiver
import com.raldanor.musicplayer.entity.MusicPlayInfo
import app.music.MusicController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.player.AudioPlayerManager
import app.player.MusicPlayCallback
import app.media3.MediaSessionManager
import app.context.AppContext
import app.compose.getLocalizedString
import app.playback.SleepTimer
import app.audio.ClassLoaders
import app.intent2.isTailId
import app.intent2.isSecondGroupId

class MusicNotificationManager : MusicPlayCallback {
    /**
     * A position found in this array makes showNotification return without posting anything.
     */
    private val excludedIds by lazy { arrayOf(8, 5, 7) }
    private val context by lazy { AppContext.appContext }
    private val mediaSessionManager: MediaSessionManager by lazy {
        AudioPlayerManager.getInstance().mediaSessionManager
    }
    val mediaSession get() = mediaSessionManager
    private val headsetReceiver by lazy { HeadsetPlugReceiver() }
    private val screenReceiver by lazy { ScreenOperatorReceiver() }

    /**
     * Scope on the main thread for cover loading and lyrics-flow collection; stop cancels it.
     */
    val scope by lazy { MainScope() }

    /**
     * Foreground service handed to start; while it is null, every post goes through the
     * notification manager.
     */
    private var listener: ForegroundService? = null

    private var lyricsVisible = false
    private var lyricsLocked = false
    /**
     * Latest pair from onPlayInfoChanged: the lyrics collector reposts from them, and the late
     * cover reload in showNotification compares its info against pendingInfo by identity.
     */
    private var pendingPosition: Int? = null
    private var pendingInfo: MusicPlayInfo? = null

    /**
     * The locked flag only counts while lyrics are visible, so the hidden-and-locked state shows
     * the hide icon.
     */
    private val lyricsIcon get() = when {
        lyricsVisible && lyricsLocked -> R.drawable.icon_notify_lyrics_locked
        lyricsVisible -> R.drawable.icon_notify_lyrics_show
        else -> R.drawable.icon_notify_lyrics_hide
    }

    override fun onPlayInfoChanged(position: Int, audioInfoBean: MusicPlayInfo) {
        pendingPosition = position
        pendingInfo = audioInfoBean
        showNotification(position, audioInfoBean)
    }

    @SuppressLint("MissingPermission")
    internal fun postNotification(notification: Notification, isEnd: Boolean) {
        val audioListener = listener
        // The listener path needs both a listener and a foreground app; if it throws, the manager
        // posts instead so a notification still appears.
        if (audioListener != null && ActivityTracker.isForeground()) {
            runCatching { audioListener.showNotification(notification) }
                .onFailure { postToManager(notification) }
        } else {
            postToManager(notification)
        }
        // For non-end posts made while desktop lyrics are showing, the service leaves the
        // foreground state with false passed; a null LiveData value counts as not showing.
        if (!isEnd) {
            val visible = LyricsDesktopController.showing.value
            if (visible == true)
                listener?.stopForegroundCompat(false)
        }
    }

    private fun postToManager(notification: Notification) {
        runCatching {
            NotificationManagerCompat.from(context).notify(10001, notification)
        }
    }

    fun start(listener: ForegroundService?) {
        this.listener = listener
        // An active sleep timer is started again with its saved start time and duration.
        if (SleepTimer.isSleeping()) {
            val sleepWindow = SleepTimer.sleepWindow
            SleepTimer.startSleep(sleepWindow.startTime, sleepWindow.duration)
        }
        // Share the application's class loader
        ClassLoaders.classLoader = MusicApplication.appContext!!.classLoader
        // The first notification is posted before the player callback is set, so one exists before
        // any play-info change arrives.
        showCurrentNotification()
        AudioPlayerManager.getInstance().callback = this

        // Noisy-audio, wired headset plug and Bluetooth headset connection broadcasts go to
        // headsetReceiver, and screen-on goes to screenReceiver.
        registerAppReceiver(headsetReceiver, IntentFilter().apply {
            addAction("android.media.AUDIO_BECOMING_NOISY")
            addAction("android.intent.action.HEADSET_PLUG")
            addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        })

        registerAppReceiver(screenReceiver, IntentFilter(Intent.ACTION_SCREEN_ON))

        // combine emits only after both LiveData flows have produced a value, then again on each
        // change to either; fields and posting switch to Main.
        scope.launch(Dispatchers.IO) {
            combine(
                LyricsDesktopController.showing.asFlow(),LyricsDesktopController.lockState.asFlow()
            ) { a, b -> a to b }.collect { (showing, locked) ->
                withContext(Dispatchers.Main) {
                    lyricsVisible = showing
                    lyricsLocked = locked
                    // Reposts from the last known pair, or from MusicController when none has
                    // arrived yet, so the lyrics icon changes at once.
                    pendingPosition?.let { pos -> pendingInfo?.let { info -> showNotification(pos, info) } }
                        ?: showCurrentNotification()
                    // Also update playback state with the MediaSession method
                    val player = AudioPlayerManager.getInstance()
                    // The session's playback state is refreshed with the current position and
                    // speed, and failures are ignored.
                    runCatching {
                        player.mediaSessionManager.updatePlaybackState(
                            if (player.isPlayingNative)
                                PlaybackState.STATE_PLAYING
                            else
                            PlaybackState.STATE_PAUSED,
                            player.getPlayPosition(false),
                            player.handler.speed
                        )
                    }
                }
            }
        }

        // The widget view model is rebuilt: the old store is cleared and dropped, a new holder is
        // set, and the widget is then refreshed from a fresh view model.
        MusicPlayWidgetManager.updateCoverTypeFlag()
        MusicPlayWidgetManager.owner.store.clear()
        MusicPlayWidgetManager.viewModel = null
        MusicPlayWidgetManager.owner = BaseMusicPlayWidgetProvider.ViewModelStoreHolder()
        MusicPlayWidgetManager.getViewModel().updateWidget()
    }

    fun stop() {
        // The callback is cleared first, so no play-info change posts again during teardown.
        AudioPlayerManager.getInstance().callback = null
        // Passing true removes the service's notification, and the explicit cancel removes one
        // posted through the manager.
        runCatching {
            listener?.stopForegroundCompat(true)
            NotificationManagerCompat.from(context).cancel(10001)
        }
        context.unregisterReceiver(headsetReceiver)
        context.unregisterReceiver(screenReceiver)
        runCatching { scope.cancel() }
    }

    private fun showCurrentNotification() {
        runCatching {
            val info = MusicController.playInfo.value
            if (info != null) {
                val position = MusicController.currentPosition.value
                // Example: when currentPosition is 0, this calls onPlayInfoChanged(11, info); any
                // other position passes through unchanged.
                onPlayInfoChanged(if (position == 0) 11 else position, info)
            } else {
                // With no play info, the app name string fills both title and text, with no cover
                // and false for the group flag.
                val placeholder = getLocalizedString(R.string.lib_music_player)
                postNotification(
                    NotificationHelper.buildNotification(
                        context,
                        placeholder,
                        placeholder,
                        null,
                        mediaSession.getOrCreateSession().sessionToken,
                        false,
                        lyricsIcon
                    ), false
                )
            }
        }
    }

    private fun showNotification(position: Int, playInfo: MusicPlayInfo) {
        // Example: position 5 posts nothing, but pendingPosition and pendingInfo were already set
        // by onPlayInfoChanged.
        if (position in excludedIds) return
        scope.launch {
            // Cover loading is capped at 800 ms so the notification isn't held back; on timeout or
            // a null bitmap the post goes out without a cover.
            val cover = withTimeoutOrNull(800L) {
                loadMusicCoverCoroutine(playInfo.cover)
            }
            // From the position, isSecondGroupId picks the builder's boolean argument and isTailId
            // picks the isEnd flag of postNotification.
            postNotification(
                NotificationHelper.buildNotification(
                    context, playInfo.title, playInfo.artist, cover,
                    mediaSession.getOrCreateSession().sessionToken, isSecondGroupId(position), lyricsIcon
                ), isTailId(position)
            )

            if (cover == null) {
                // The load restarts with no timeout, and the notification is reposted only if a
                // bitmap arrives and this play info is still the current one.
                val coverLoaded = loadMusicCoverCoroutine(playInfo.cover)
                // A newer onPlayInfoChanged replaces pendingInfo, so a slow load that finishes for
                // an older track is dropped.
                coverLoaded?.takeIf { pendingInfo === playInfo }?.let {
                    postNotification(
                        NotificationHelper.buildNotification(
                            context, playInfo.title, playInfo.artist, it,
                            mediaSession.getOrCreateSession().sessionToken, isSecondGroupId(position), lyricsIcon
                        ), isTailId(position)
                    )
                }
            }
        }
    }
}
