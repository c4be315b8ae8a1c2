/*
 * Resets and re-arms the daily news push alarm. Each run first cancels any alarm set for
 * NewsLocalPushLogic's pending intent. Only when NewsDataManager can fetch and the push switch is
 * on does it schedule a repeating wake-up alarm at 18:00 and register NewsLocalPushLogic's
 * receiver for the alarm action. ClockUtils gives the trigger time, and ReceiverCompat handles
 * registration from API 33. Each of the three steps runs in its own runCatching, so a failure in
 * one is logged and the next step still runs.
 */
package dorrerix

import android.app.AlarmManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import app.compose.logInfoIfEnabled
import app.context.AppContext
import app.compose.formatDateTime
import news.NewsDataManager
import com.raldanor.musicplayer.utils.logic.NewsLocalPushLogic
import java.util.Calendar

internal class NewsLocalPushInitJob {
    operator fun invoke() {
        //先取消通知
        logInfoIfEnabled("cancelClock", "NewsLocalPushLogic")
        // Cancelling first means that with the switch off or fetching not allowed, no earlier
        // alarm is left armed.
        runCatching {
            val manager = AppContext.getContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            manager.cancel(NewsLocalPushLogic.getAlarmPendingIntent())
        }.onFailure {
            logInfoIfEnabled("cancelClock->error ${it.printStackTrace()}", "NewsLocalPushLogic")
        }

        //下面设置下次的。
        if (NewsDataManager.instance.canFetch() && NewsDataManager.settings.value.pushSwitch.value) {
            //设置每天18点的闹钟
            runCatching {
                val context = AppContext.getContext()
                val intent = NewsLocalPushLogic.getAlarmPendingIntent()
                val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Example: at 17:30 the trigger is today at 18:00, and at 18:00 or later it is
                // tomorrow at 18:00, so the first trigger is not set in the past.
                val triggerMillis = if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 18) {
                    ClockUtils.todayMillisAtHour(18) + AlarmManager.INTERVAL_DAY
                } else {
                    ClockUtils.todayMillisAtHour(18)
                }
                // RTC_WAKEUP fires by wall-clock time and wakes the device, then repeats every
                // INTERVAL_DAY after the first trigger.
                manager.setRepeating(AlarmManager.RTC_WAKEUP, triggerMillis, AlarmManager.INTERVAL_DAY, intent)
                logInfoIfEnabled("pushTime:18 triggerMillis:" + triggerMillis.formatDateTime(), "NewsLocalPushLogic")
            }.onFailure {
                logInfoIfEnabled("startClockTime->error ${it.printStackTrace()}", "NewsLocalPushLogic")
            }
            //注册广播接收器接收响应
            runCatching {
                // The receiver field acts as a once-only guard, so a later run with it already set
                // skips registration; below API 26 nothing is registered here.
                if (Build.VERSION.SDK_INT >= 26 && NewsLocalPushLogic.receiver == null) {
                    NewsLocalPushLogic.receiver = NewsLocalPushLogic.NewsLocalPushReceiver()
                    val applicationContext = AppContext.getContext().applicationContext
                    // API 33 and above goes through the ContextCompat path, which takes an export
                    // flag, while older versions call registerReceiver directly.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ReceiverCompat.registerReceiver(
                            applicationContext, NewsLocalPushLogic.receiver,
                            IntentFilter("com.raldanor.musicplayer.news.push.AlarmReceiver")
                        )
                    } else {
                        applicationContext.registerReceiver(
                            NewsLocalPushLogic.receiver,
                            IntentFilter("com.raldanor.musicplayer.news.push.AlarmReceiver")
                        )
                    }
                }
            }.onFailure {
                logInfoIfEnabled("registerReceiver->error ${it.printStackTrace()}", "NewsLocalPushLogic")
            }
        } else {
            logInfoIfEnabled("push switch switch false", "NewsLocalPushLogic")
        }
    }
}

/** Clock helpers of the news push. */
private object ClockUtils {
    /** Today's time at hour:00:00.000 in the default time zone, in epoch milliseconds. */
    fun todayMillisAtHour(hour: Int): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}

/** Registers the alarm receiver the way Android 13+ asks: not exported, since only the app's own alarm sends to it. */
private object ReceiverCompat {
    fun registerReceiver(context: Context, receiver: android.content.BroadcastReceiver?, filter: IntentFilter) {
        androidx.core.content.ContextCompat.registerReceiver(context, receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
