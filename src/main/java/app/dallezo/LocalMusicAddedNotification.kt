/*
 * Builds and posts one notification announcing newly added songs. The title carries the song count
 * and the text joins each song's title and album. The picture comes from the first song whose
 * artwork loads within five seconds, or else from a bundled drawable. Tapping the notification
 * opens the launcher intent, which carries a random song path and every audio id. On Android O and
 * later the channel is created before posting, and the fixed id 1 means a newer call replaces the
 * previous notification.
 */
package app.dallezo

import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.ads.AdCheckHelper
import app.compose.getAlbumOrDefault
import app.compose.getDisplayPath
import app.compose.getDisplayTitle
import app.compose.getLocalizedString
import app.context.AppContext
import app.ui.widget.PendingIntentHelper
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.ImageResult
import com.raldanor.musicplayer.R
import com.raldanor.ta.database.entity.audio.AudioInfo
import kotlinx.coroutines.withTimeoutOrNull
import personalise.createLauncherIntent

suspend fun LocalMusicAddedNotification(list: List<AudioInfo>): Unit {
    val context: Context = AppContext.getAppContext()
    val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, "channel_id_10001")
    builder.setSmallIcon(R.drawable.icon_status_bar_logo)
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    builder.setAutoCancel(true)
    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
    builder.setDefaults(NotificationCompat.DEFAULT_ALL)
    // An empty list shows the localized empty string in the title instead of the number 0.
    builder.setContentTitle(
        getLocalizedString(
            R.string.new_music_notification_title,
            (if (list.isEmpty()) getLocalizedString(R.string.empty) else list.size.toString())))
    val stringBuffer = StringBuffer()
    // For song A on album X and song B on album Y, the text becomes "A-X,B-Y", with no comma after
    // the last entry.
    list.forEachIndexed { index ,audioInfo ->
        stringBuffer.append(audioInfo.getDisplayTitle())
        stringBuffer.append("-")
        stringBuffer.append(audioInfo.getAlbumOrDefault())
        if (index != list.size - 1) {
            stringBuffer.append(",")
        }
    }
    builder.setContentText(stringBuffer.toString())
    val bigTextStyle = NotificationCompat.BigTextStyle()
    bigTextStyle.bigText(stringBuffer.toString())
    // The picture style below replaces this style whenever a bitmap exists, so the big text shows
    // only when there is none.
    builder.setStyle(bigTextStyle)
    var bitmap: Bitmap? = null

    // Stop at the first song whose artwork loads in time
    for (audioInfo in list) {
        // Each song gets up to 5000 ms. A timeout yields null and the loop moves to the next song,
        // so three slow songs can take 15 seconds.
        bitmap = withTimeoutOrNull(5000) {
            LocalMusicIconLoader(context, audioInfo)
        }
        if (bitmap != null) {
            break
        }
    }

    if (bitmap == null) {
        // If this drawable is also missing, no large icon or picture is set.
        bitmap =
            ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.icon_auto_convert_music_default)?.toBitmap()
    }
    if (bitmap != null) {
        builder.setLargeIcon(bitmap)
        val bitmapStyle = NotificationCompat.BigPictureStyle()
        bitmapStyle.bigPicture(bitmap)
        builder.setStyle(bitmapStyle)
    }

    // Uptime truncated to Int is the request code, so each call gets its own PendingIntent rather
    // than reusing an earlier one.
    val nowInt = SystemClock.elapsedRealtime().toInt()
    val intent: Intent = createLauncherIntent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("extra_action", "added_music_notification_push")
    // This is null when the list is empty.
    intent.putExtra("local_push_extra_data", list.shuffled().firstOrNull()?.path)
    intent.putExtra("push_play_song_id", list.map { it.audioId }.toTypedArray())
    builder.setContentIntent(
        PendingIntentHelper.createActivityPendingIntent(
            AppContext.getAppContext(),
            nowInt,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT,
            true
        )
    )
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager? =
                AppContext.getAppContext().getSystemService(NotificationManager::class.java)
            if (notificationManager != null) {
                val notificationChannel: NotificationChannel =
                    NotificationChannel(
                        "channel_id_10001",
                        "notification",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                // On O and later the channel's settings govern sound, so this mutes the
                // notification even though the builder sets DEFAULT_ALL.
                notificationChannel.setSound(null, null)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }

        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(context)
        notificationManagerCompat.notify(1, builder.build())


        AdCheckHelper.logPushActionBasic("push_arrive", "new_add")


    } catch (th: Throwable) {
        Result.failure<Unit>(th)
    }
}

/**
 * Coil's execute suspends until the request finishes. A failed load leaves drawable null, which
 * the caller treats the same as a timeout.
 */
private suspend fun LocalMusicIconLoader(context: Context, audioInfo: AudioInfo): Bitmap? {
    val imageLoader: ImageLoader = Coil.imageLoader(context)
    val builder: ImageRequest.Builder =
        ImageRequest.Builder(AppContext.getAppContext())
    builder.data(audioInfo.getDisplayPath())
    val loadResult: ImageResult = imageLoader.execute(builder.build())
    return loadResult.drawable?.toBitmap()
}
