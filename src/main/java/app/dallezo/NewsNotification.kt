/*
 * Posts a notification for the latest news item, but only when both the item and its image are
 * available. It refreshes and fetches one item, then loads its image with an eight-second limit.
 * If either step yields nothing, it returns quietly. The notification uses id 3 and opens the
 * launcher with the item id. After posting, it logs the arrival and records the id in the push
 * history.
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
import androidx.core.graphics.drawable.toBitmap
import app.ads.AdCheckHelper
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.ui.widget.PendingIntentHelper
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.ImageResult
import com.raldanor.musicplayer.R
import com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic
import dorrerix.AddPushHistoryAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import news.NewsData
import news.NewsDataManager
import personalise.createLauncherIntent

suspend fun NewsNotification(): Unit {
    // The data is refreshed before reading. getOrNull(0) gives null when nothing comes back, which
    // ends the function below.
    val firstOfNull = NewsDataManager.loadNews(limit = 1, refresh = true).getOrNull(0)
    logInfoIfEnabled("showNewsNotification ->" + firstOfNull, "NewsLocalPush")
    if (firstOfNull == null) {
        return
    }
    val context: Context = AppContext.getAppContext()
    // A timeout and a failed load both give null. Unlike the local music notification, there is no
    // fallback picture.
    val loadBitmap = withTimeoutOrNull(8000) {
        NewsBitmapLoader(context, firstOfNull)
    }
    logInfoIfEnabled("showNewsNotification -> bitmap $loadBitmap", "NewsLocalPush")
    if (loadBitmap == null) {
        return
    }

    val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, "channel_id_10001")
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    builder.setAutoCancel(true)
    builder.setSmallIcon(R.drawable.icon_status_bar_logo)
    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
    builder.setDefaults(NotificationCompat.DEFAULT_ALL)
    builder.setContentTitle(firstOfNull?.title ?: "")
    builder.setLargeIcon(loadBitmap)
    val bitmapStyle = NotificationCompat.BigPictureStyle()
    bitmapStyle.bigPicture(loadBitmap)
    builder.setStyle(bitmapStyle)
    // Uptime truncated to Int serves as the request code, giving each post a separate
    // PendingIntent.
    val nowInt = SystemClock.elapsedRealtime().toInt()
    val intent: Intent = createLauncherIntent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("extra_action", "news_local_push")
    intent.putExtra("local_push_extra_data", firstOfNull?.id ?: "")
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
                // This mutes the channel, which governs sound on O and later.
                notificationChannel.setSound(null, null)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(context)

        val notifyId = 3
        // Any notification still shown under id 3 is removed, and the new one is posted 500 ms
        // later instead of updating the old one in place.
        notificationManagerCompat.cancel(notifyId)
        delay(500)
        notificationManagerCompat.notify(notifyId, builder.build())

        AdCheckHelper.logPushActionBasic("push_arrive", "news")
        logInfoIfEnabled("saveNewsPushHistory -> ${firstOfNull?.id ?: ""}", "NewsLocalPushLogic")
        // The history is written only after posting and logging succeed. An exception earlier
        // skips it and lands in the catch.
        NewsLocalPushLogic.editNewsPushHistory(
            AddPushHistoryAction(
                firstOfNull?.id ?: ""
            )
        )
    } catch (th: Throwable) {
        Result.failure<Unit>(th)
    }
}

/**
 * Loads the news image URL through Coil. A null drawable means the load produced nothing.
 */
private suspend fun NewsBitmapLoader(context: Context, newsData: NewsData): Bitmap? {
    val imageLoader: ImageLoader = Coil.imageLoader(context)
    val builder: ImageRequest.Builder =
        ImageRequest.Builder(AppContext.getAppContext())
    builder.data(newsData.imageUrl)
    val loadResult: ImageResult = imageLoader.execute(builder.build())
    return loadResult.drawable?.toBitmap()
}
