/*
 * Keeps a MusicNotificationManager alive for the service's lifetime: it is started in onCreate
 * with this service as its ForegroundService and stopped in onDestroy. showNotification and
 * stopForegroundCompat are the foreground hooks that component receives. Media-button intents
 * arriving through onStartCommand are forwarded to the session controller. The service stops
 * itself when its task is removed.
 */
package com.raldanor.musicplayer.music.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.KeyEvent
import app.compose.logDebug
import notification.ForegroundHelper
import notification.ForegroundService
import notification.MusicNotificationManager

class MusicService : Service(), ForegroundService {

    class LocalBinder : Binder()

    /**
     * Created lazily, on first access in onCreate.
     */
    private val serviceComponent by lazy { MusicNotificationManager() }
    override fun showNotification(notification: Notification) {
        // On Q and later the typed start is tried first. Any Throwable falls back to the untyped
        // startForeground with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ForegroundHelper.startForegroundWithType(this, notification)
            } catch (e: Throwable) {
                startForeground(10001, notification)
            }
        } else {
            startForeground(10001, notification)
        }
    }

    override fun stopForegroundCompat(removeNotification: Boolean) {
        stopForeground(removeNotification)
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each bind gets a new binder with no reference back to the service.
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        logDebug("start service", "receiver")
        serviceComponent.start(this)
    }

    override fun onDestroy() {
        serviceComponent.stop()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val mediaSession =
            serviceComponent.mediaSession.getOrCreateSession()
        intent?.let { I ->
            if (Intent.ACTION_MEDIA_BUTTON == I.action && I.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                mediaSession.controller.dispatchMediaButtonEvent(
                    I.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                )
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which the
        // intent?.let above skips.
        return START_STICKY
    }
}
