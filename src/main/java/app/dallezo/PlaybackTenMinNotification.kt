/*
 * Posts a text notification promoting one of five app features, chosen at random unless a debug
 * setting forces one. A variant from 0 to 2 selects among alternative wordings, and both strings
 * are looked up by name. The notification always uses id 0. Its tap carries the type index, and
 * the same index is logged on arrival.
 */
package app.dallezo

import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ads.AdCheckHelper
import app.compose.getLocalizedString
import app.context.AppContext
import app.intent2.getStringResId
import app.ui.widget.PendingIntentHelper
import app.util.SettingsStore
import com.raldanor.musicplayer.R
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import personalise.createLauncherIntent

suspend fun PlaybackTenMinNotification(): Unit {
    val context: Context = AppContext.getAppContext()

    // IntRange(0, 4) is inclusive, giving five indices that match the five entries of typeList.
    var typeIndex = Random.nextInt(IntRange(0, 4))
    // A value of -1 means no override. Any other value is clamped, so 7 becomes 4 and -3 becomes
    // 0.
    if (SettingsStore.debugPushStep != -1) {
        typeIndex = SettingsStore.debugPushStep.coerceIn(IntRange(0, 4))
    }
    // There are three variants, so the resource names end in _0, _1 or _2.
    val variant = Random.nextInt(IntRange(0, 2))
    var typeList= listOf(
        "lyrics",
        "equalizer",
        "cool_mode",
        "skin",
        "lk_screen"
    )
    // The resource name is built at run time. For example, typeIndex 0 and variant 1 give
    // "playback_push_lyrics_title_1", so every type/variant pair needs both a title and a des
    // string.
    val titleRes = getStringResId("playback_push_" + typeList[typeIndex] + "_title_" + variant)
    val title = getLocalizedString(titleRes)
    val contentRes = getStringResId("playback_push_" + typeList[typeIndex] + "_des_" + variant)
    val content = getLocalizedString(contentRes)

    val builder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, "channel_id_10001")
    builder.setSmallIcon(R.drawable.icon_status_bar_logo)
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    builder.setAutoCancel(true)
    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
    builder.setDefaults(NotificationCompat.DEFAULT_ALL)
    builder.setContentTitle(title)
    builder.setContentText(content)
    val bigTextStyle = NotificationCompat.BigTextStyle()
    bigTextStyle.bigText(content)
    builder.setStyle(bigTextStyle)
    // Truncated uptime is the request code, giving each post its own PendingIntent.
    val nowInt = SystemClock.elapsedRealtime().toInt()
    val intent: Intent = createLauncherIntent()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("extra_action", "playback_ten_min_notification_push")
    // Sends the index as text, for example "2" when cool_mode was chosen.
    intent.putExtra("local_push_extra_data", typeIndex.toString())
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
                // This mutes the channel, whose settings govern sound on O and later.
                notificationChannel.setSound(null, null)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
        val notificationManagerCompat: NotificationManagerCompat =
            NotificationManagerCompat.from(context)

        // Every type shares id 0, so after the cancel and pause a new post replaces any earlier
        // one.
        val id = 0
        notificationManagerCompat.cancel(id)
        delay(500)
        notificationManagerCompat.notify(id, builder.build())

        AdCheckHelper.logPushActionBasic("push_arrive", "comeback", pushState = typeIndex.toString())
    } catch (ce: CancellationException) {
        throw ce
    } catch (th: Throwable) {
        Result.failure<Unit>(th)
    }
}
