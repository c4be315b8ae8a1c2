package notification

import android.app.Notification

/**
 * The service the playback notification keeps in the foreground.
 */
interface ForegroundService {
    fun showNotification(notification: Notification)

    fun stopForegroundCompat(removeNotification: Boolean)
}
