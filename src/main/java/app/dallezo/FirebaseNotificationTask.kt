/*
 * Builds and posts a high-priority notification from a pushed message. It has a title, optional
 * body text and an optional image loaded with Coil, and a tap opens the launcher activity with the
 * message data as extras. The builder is set up first; an image may then replace the text style,
 * and the content intent is attached. Only after that is the channel created and the notification
 * posted under a fixed id.
 */
package app.dallezo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import app.context.AppContext
import coil.Coil
import coil.request.ImageRequest
import com.raldanor.musicplayer.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import personalise.createLauncherIntent
import app.ui.widget.PendingIntentHelper

class FirebaseNotificationTask(
    private val title: String,
    private val body: String,
    private val imageUri: Uri?,
    private val data: Map<String, String?>,
) {
    suspend operator fun invoke() {
        val context = AppContext.appContext
        val notificationBuilder =
            NotificationCompat.Builder(context, "channel_id_10001").apply {
                setSmallIcon(R.drawable.icon_status_bar_logo)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setAutoCancel(true)
                //Notification.VISIBILITY_PUBLIC，如果选择 VISIBILITY_SECRET 将不会显示
                // 通知栏预览内容（比如 ticker，自定义布局等都不显示)
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                setDefaults(NotificationCompat.DEFAULT_ALL)
                setContentTitle(title)

                // An empty body skips both the content text and the big-text style, so only the
                // title shows.
                if (body.isNotEmpty()) {
                    setContentText(body)
                    val bigStyle = NotificationCompat.BigTextStyle()
                    bigStyle.bigText(body)
                    setStyle(bigStyle)
                }
            }

        imageUri?.let { uri ->
            val bitmap = withTimeoutOrNull(5000L) {
                val loader = Coil.imageLoader(context)
                val request =
                    ImageRequest.Builder(AppContext.appContext)
                        .data(uri).build()

                val result = loader.execute(request).drawable

                result?.toBitmap()
            }

            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap)
                // This style replaces the BigTextStyle set earlier, so with an image the expanded
                // view shows the picture instead of the full body.
                val bigStyle = NotificationCompat.BigPictureStyle()
                bigStyle.bigPicture(bitmap)
                notificationBuilder.setStyle(bigStyle)
            }
        }

        val pendingIntent = run {
            // The request code comes from elapsed realtime truncated to Int, so successive pushes
            // usually get distinct pending intents rather than overwriting one through
            // FLAG_UPDATE_CURRENT.
            val requestCode = SystemClock.elapsedRealtime().toInt()

            val launchIntent = createLauncherIntent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("extra_action", "fcm_notification_push")

                this@FirebaseNotificationTask.data.forEach { (k, v) ->
                    if (v != null) {
                        // 使用非空值
                        putExtra(k, v)
                    }
                }
            }

            PendingIntentHelper.createActivityPendingIntent(
                context,
                requestCode,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT,
                true
            )
        }

        notificationBuilder.setContentIntent(pendingIntent)

        try {
            // Channels exist only from API 26, and this channel id must match the one given to the
            // builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = AppContext.appContext.getSystemService(NotificationManager::class.java)
                if (manager != null) {
                    val channel =
                        NotificationChannel(
                            "channel_id_10001",
                            ChannelConstants.CHANNEL_NAME_10001,
                            NotificationManager.IMPORTANCE_HIGH
                        )
                            .apply {
                                description = ChannelConstants.CHANNEL_DESC_10001
                                enableVibration(true)
                                setShowBadge(true)
                                // With the channel sound cleared, devices on API 26 and later play
                                // no sound for this channel even though DEFAULT_ALL is set on the
                                // builder.
                                setSound(null, null)
                            }
                    manager.createNotificationChannel(channel)
                }
            }

            val nm = NotificationManagerCompat.from(context)
            // Every push uses id 0. The previous notification is cancelled and a short pause
            // follows before posting, so a new message replaces the old one instead of stacking.
            nm.cancel(0)
            delay(500)
            val notification = notificationBuilder.build()
            nm.notify(0, notification)
        } catch (e: Throwable) {
            // failures while posting the notification are ignored
        }
    }
}
