/*
 * Creates one media session on first use and reuses it afterwards, then pushes track metadata and
 * playback state into it. Each update method goes through getOrCreateSession, so the first update
 * builds the session even if nothing else asked for it. The session is tied to the given callback
 * and to AppMediaButtonReceiver, which receives media-button broadcasts. Every playback state
 * comes from createPlaybackStateBuilder, which lists the transport actions and adds custom lyrics
 * and stop actions. Because a new state is built on each update, the lyrics icon follows
 * LyricsDesktopController's current showing and lock values. Update failures are caught: metadata
 * errors are logged as warnings, and playback-state errors are ignored.
 */
package app.media3

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.ads.CommonUtils
import app.context.AppContext
import app.britevia.LyricsDesktopController
import app.music.MusicPreferences
import app.ui.widget.PendingIntentHelper
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.component.AppMediaButtonReceiver
import notification.NotificationHelper

/**
 * Takes the callback that will receive transport commands once the session exists.
 */
class MediaSessionManager(
    private val context: Context,
    private val callback: MediaSessionCompat.Callback
) {

    /**
     * Null until the first getOrCreateSession call, then cached. No shown code clears it.
     */
    private var session: MediaSessionCompat? = null
    private val tag = "Audio"

    fun getOrCreateSession(): MediaSessionCompat {
        // Returns the cached session if there is one. Otherwise it builds one whose media-button
        // PendingIntent is a broadcast of ACTION_MEDIA_BUTTON aimed at AppMediaButtonReceiver,
        // with request code 0 and FLAG_UPDATE_CURRENT.
        return session ?: MediaSessionCompat(
            context,
            tag,
            ComponentName(AppContext.getAppContext(), AppMediaButtonReceiver::class.java),
            PendingIntentHelper.createBroadcastPendingIntent(
                AppContext.getAppContext(),
                0,
                Intent(Intent.ACTION_MEDIA_BUTTON).setClass(AppContext.getAppContext(), AppMediaButtonReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT,
                true
            )
        ).also {
            // The callback and flags are set before the session is activated, so the first button
            // or transport command already has a handler.
            it.setCallback(callback)
            it.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            // The starting state advertises the actions but sets no playback state, so the
            // builder's default state applies.
            it.setPlaybackState(createPlaybackStateBuilder().build())
            // If activation throws, the error is ignored and the session is still cached below.
            runCatching { it.isActive = true }
            session = it
        }
    }

    /**
     * A null title is stored as an empty string. Null artist and album values are passed to the
     * builder unchanged.
     */
    fun updateMetadata(duration: Long, title: String?, artist: String?, album: String?) {
        try {
            MediaMetadataCompat.Builder().apply {
                putString(MediaMetadataCompat.METADATA_KEY_TITLE, title ?: "")
                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            }.also {
                getOrCreateSession().setMetadata(it.build())
            }
        } catch (e: Exception) {
            // Any exception, including one from creating the session, is logged under this class
            // name and not rethrown.
            CommonUtils.logWarning("MediaSessionManager", e.message, e)
        }
    }

    /**
     * state should be a PlaybackStateCompat STATE_* constant and position a time in milliseconds.
     * For example, pausing 30 seconds in is (STATE_PAUSED, 30000, 0f).
     */
    fun updatePlaybackState(state: Int, position: Long, speed: Float) {
        runCatching {
            getOrCreateSession().setPlaybackState(
                createPlaybackStateBuilder().apply {
                    // The builder stamps the state with the current update time, so controllers
                    // can work out progress from position and speed.
                    setState(state, position, speed)
                }.build()
            )
        }
    }

    companion object {
        /**
         * Returns a new builder on each call, so the custom actions reflect the lyrics state at
         * that moment rather than when the session was created.
         */
        fun createPlaybackStateBuilder(): PlaybackStateCompat.Builder {
            return PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or
                            PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_SEEK_TO
                )
                .apply {
                    // The lyrics action is added when the preference is on, when the device is
                    // below Android 13 (TIRAMISU), or when NotificationHelper.briteViaEnabled is
                    // set.
                    if (MusicPreferences.instance.isLyricsActionEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || NotificationHelper.briteViaEnabled) {
                        val status = LyricsDesktopController.showing.value
                        val actionName = "lyrics"
                        // A null showing value counts as hidden. There are three icons: showing
                        // and locked, showing and unlocked, or hidden.
                        val iconRes = if (status == true) {
                            if (LyricsDesktopController.lockState.value == true) {
                                R.drawable.icon_notify_lyrics_locked
                            } else {
                                R.drawable.icon_notify_lyrics_show
                            }
                        } else {
                            R.drawable.icon_notify_lyrics_hide
                        }
                        // When the lyrics action is present it comes before stop, which is always
                        // added last.
                        addCustomAction("com.raldanor.ACTION_DESK_LYRICS", actionName, iconRes)
                    }
                }
                .addCustomAction(
                    "com.raldanor.ACTION_STOP",
                    "stop",
                    R.drawable.icon_notify_stop
                )
        }
    }

}
