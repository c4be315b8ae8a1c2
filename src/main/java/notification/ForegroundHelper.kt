package notification

import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Starts the playback service in the foreground as a media-playback service.
 */
object ForegroundHelper {
    @RequiresApi(Build.VERSION_CODES.Q)
    fun startForegroundWithType(service: Service, notification: android.app.Notification) {
        service.startForeground(10001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
    }
}
