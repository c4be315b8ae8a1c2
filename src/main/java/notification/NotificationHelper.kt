/*
 * Builds the media-style playback notification and the PendingIntents behind its buttons.
 * buildNotification makes sure the low-importance channel exists. It then adds prev, toggle, next,
 * optional lyrics and stop actions, each from createActionIntent and each aimed at
 * MusicActionReceiver with start_main_activity and page extras. On each build, isUnderDailyLimit
 * decides whether the transport buttons also open the main screen; it reads and resets a daily
 * counter in MusicPreferences that incrementDailyCount advances. On Android 12 and up, intents
 * that must open a screen go through NotificationActivity instead of a direct broadcast.
 */
package notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.text.format.DateUtils
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.config.OutPlayLaunchConfig
import app.config5.AppInfo
import app.context.AppContext
import app.music.MusicPreferences
import app.theme.ThemeMode
import app.theme.getThemeState
import app.ui.widget.PendingIntentHelper
import android.app.NotificationChannel
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.music.service.MusicActionReceiver
import com.raldanor.musicplayer.ui.widget.NotificationActivity
import java.util.UUID
import personalise.createLauncherIntent

object NotificationHelper {
    /**
     * Read by buildNotification as one condition for showing the lyrics button; it is a plain
     * process-wide var, so a change shows only in notifications built afterwards.
     */
    var briteViaEnabled = false
    /**
     * The widgets' form: from is the page the action reports, and isActionAllowed opens the
     * player page after the action (within the daily limit).
     */
    fun createActionIntent(context: Context, action: String, isActionAllowed: Boolean = false, from: String): PendingIntent =
        createActionIntent(context, action, startMainActivity = isActionAllowed, page = from)

    /**
     * Returns a PendingIntent that delivers an explicit broadcast to MusicActionReceiver. With
     * neither useActivity nor startMainActivity set, as for the stop and delete buttons, it is a
     * plain broadcast; otherwise it takes the branch below, which can start an activity.
     */
    fun createActionIntent(
        context: Context,
        action: String,
        useActivity: Boolean = false,
        startMainActivity: Boolean = false,
        page: String = "notification_bar"
    ): PendingIntent {
        // The action string becomes the Intent action, so the receiver tells buttons apart by it;
        // the start_main_activity and page extras travel with it through either delivery path.
        val intent = Intent(action).apply {
            component = ComponentName(context, MusicActionReceiver::class.java)
            putExtra("start_main_activity", startMainActivity)
            putExtra("page", page)
        }
        return if (useActivity || startMainActivity) {
            val requestCode = intent.hashCode()
            // From Android 12 an activity cannot be started by a receiver fired from a
            // notification, so here the receiver intent rides as the "action" extra of an activity
            // intent aimed at NotificationActivity, marked with type 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntentHelper.createActivityPendingIntent(
                    AppContext.appContext, requestCode,
                    Intent(
                        AppContext.appContext,
                        NotificationActivity::class.java
                    ).apply {
                        // A random action makes each wrapper unequal under Intent.filterEquals, so
                        // FLAG_UPDATE_CURRENT cannot match an earlier wrapper and overwrite that
                        // button's extras.
                        this.action = UUID.randomUUID().toString()
                        setPackage(AppContext.appContext.packageName)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("type", 1)
                        putExtra("action", intent)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT,
                    isMutable = true
                )
            } else {
                // Below Android 12 the broadcast is sent directly, with the mutability flags added
                // by the helper.
                PendingIntent.getBroadcast(
                    AppContext.appContext,
                    requestCode,
                    intent,
                    PendingIntentHelper.addMutabilityFlags(PendingIntent.FLAG_UPDATE_CURRENT, true)
                )
            }
        } else {
            PendingIntentHelper.createBroadcastPendingIntent(
                context,
                intent.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT,
                isMutable = true
            )
        }
    }

    /**
     * Stamps the current time and bumps the counter that isUnderDailyLimit compares with the
     * configured count; the stamp lets that check tell whether the count belongs to today.
     */
    fun incrementDailyCount() {
        with(MusicPreferences) {
            lastOpenMainFromOutPlay = System.currentTimeMillis()
            openMainFromOutPlayCount++
        }
    }

    fun isUnderDailyLimit(): Boolean {
        return with(MusicPreferences) {
            // A count whose stamp is not today is stale: it is written back as 0, while the stamp
            // stays unchanged until the next incrementDailyCount.
            val todayCount = if (DateUtils.isToday(lastOpenMainFromOutPlay)) {
                openMainFromOutPlayCount
            } else {
                openMainFromOutPlayCount = 0
                0
            }

            // All three must hold: the config is enabled, its country is "all" or equals
            // AppInfo.channel ignoring case, and today's count is below the limit. With count 3,
            // after three increments today todayCount is 3 and 3 < 3 fails; a configured count of
            // 0 always fails.
            OutPlayLaunchConfig().run {
                enabled &&
                    (showCountry.equals("all", true) ||
                        showCountry.equals(AppInfo.channel, true)) &&
                    todayCount < count
            }
        }
    }

    /**
     * Buttons' icons and whether they open the main screen are fixed when the notification is
     * built, so it must be rebuilt after each play/pause or track change to stay current.
     */
    fun buildNotification(
        context: Context,
        songName: String,
        artistName: String,
        bitmap: Bitmap?,
        mediaSession: MediaSessionCompat.Token?,
        isPlaying: Boolean, desktopLyricsIcon: Int
    ): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are new in API 26 (and not a part of the
            // support library). There is no need to create a notification
            // channel on older versions of Android.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (notificationManager != null) {
                // The id must equal the one passed to the Builder below. Low importance with no
                // sound, lights or vibration keeps updates silent; recreating an existing channel
                // on every build does not change its importance.
                val channel =
                    NotificationChannel("channel_id_10000", "Music", NotificationManager.IMPORTANCE_LOW)
                channel.setShowBadge(false)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.setSound(null, null)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(channel)
            }
        }

        val intentToMain = createLauncherIntent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Tapping the body opens the launcher intent under the fixed request code 88, so each
        // build replaces that same PendingIntent.
        val pendingIntentToMain = PendingIntentHelper.createActivityPendingIntent(
            context,
            88,
            intentToMain,
            PendingIntent.FLAG_UPDATE_CURRENT, isMutable = true
        )

        val style = MediaStyle().setMediaSession(mediaSession)
        val closeIntent = createActionIntent(
            context, "com.raldanor.ACTION_DELETE"
        )
        // Indices 0, 1 and 2 are prev, toggle and next, the first three addAction calls; the
        // optional lyrics button comes after them, so these positions never shift.
        style.setShowActionsInCompactView(0, 1, 2)

        // Media buttons open the main screen only while paused and within the daily limit
        val startMainActivity = !isPlaying && isUnderDailyLimit()

        val notify = NotificationCompat
            .Builder(context, "channel_id_10000").apply {
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                setOnlyAlertOnce(true)
                // Not ongoing, so the user can swipe it away, which fires the delete intent below.
                setOngoing(false)
                setContentIntent(pendingIntentToMain)
                setContentTitle(songName)
                setContentText(artistName)
                // All defaults: a plain broadcast that reports page notification_bar.
                setDeleteIntent(
                    createActionIntent(
                        context, "com.raldanor.ACTION_DELETE"
                    )
                )
                addAction(
                    R.drawable.icon_notify_pre,
                    "prev",
                    createActionIntent(
                        context, "com.raldanor.ACTION_PREV",
                        startMainActivity = startMainActivity
                    )
                )
                // The icon follows isPlaying as it was at build time.
                addAction(
                    if (isPlaying) {
                        R.drawable.icon_notify_play
                    } else {
                        R.drawable.icon_notify_pause
                    }, "toggle",
                    createActionIntent(
                        context, "com.raldanor.ACTION_TOGGLE_PLAY",
                        startMainActivity = startMainActivity
                    )
                )
                addAction(
                    R.drawable.icon_notify_next, "next",
                    createActionIntent(
                        context, "com.raldanor.ACTION_NEXT",
                        startMainActivity = startMainActivity
                    )
                )
                // Below Android 13 the lyrics button is always shown. From 13 on it needs the
                // locked flag or briteViaEnabled. It is routed through the activity path.
                if (MusicPreferences.lyricsDesktopHasLocked ||
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    briteViaEnabled
                ) {
                    // The third argument is useActivity; start_main_activity stays false, so this
                    // path does not count against the daily limit.
                    addAction(
                        desktopLyricsIcon, "lyrics",
                        createActionIntent(
                            context, "com.raldanor.ACTION_DESK_LYRICS", true
                        )
                    )
                }
                // The third argument is useActivity, so stop is a plain broadcast whatever the
                // daily limit says.
                addAction(
                    R.drawable.icon_notify_stop, "stop",
                    createActionIntent(
                        context, "com.raldanor.ACTION_STOP", false
                    )
                )
                setStyle(style)
                // A null album bitmap falls back to a theme cover; because this when is an
                // expression with no else, each new ThemeMode value needs a branch here.
                setLargeIcon(
                    bitmap
                        ?: BitmapFactory.decodeResource(
                            context.resources,
                            when (getThemeState()) {
                                ThemeMode.Second -> R.drawable.icon_album_cover_2
                                ThemeMode.Third -> R.drawable.icon_album_cover_3
                                ThemeMode.Fourth -> R.drawable.icon_album_cover_4
                                ThemeMode.Default, ThemeMode.Custom, ThemeMode.Custom2, ThemeMode.Five -> {
                                    R.drawable.icon_album_cover
                                }
                                ThemeMode.Six -> R.drawable.icon_album_cover_6
                                ThemeMode.Seven -> R.drawable.icon_album_cover_7
                            }
                        )
                )
                setSmallIcon(R.drawable.icon_status_bar_logo)
            }
        return notify.build()
    }
}
