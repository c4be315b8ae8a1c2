/*
 * Counts playback time from the player's position stream and, once
 * NotificationPushLogic.pushIntervalMillis is reached, may show a playback notification and pauses
 * counting until the next midnight. startTimeRef holds the time before which emissions are
 * ignored. NotificationPushLogic.lastPushTime keeps the previous position and lastScheduleTime the
 * accumulated time, which is mirrored to MusicPreferences.playBackDuration. playBackPushTimes and
 * playBackClickTimes decide whether the notification is shown.
 */
package dorrerix

import app.compose.logInfoIfEnabled
import app.compose.formatDateTime
import app.dallezo.PlaybackTenMinNotification
import app.music.MusicController
import app.time.TimeUtils
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Body of NotificationPushLogic.listenPlayDuration: counts the played time and
// shows the playback push once the configured interval is reached.
internal class PlayDurationPushJob(private val startTimeRef: Ref.LongRef) {

    suspend fun invokeSuspend() {
        MusicController.positionFlow().collectLatest {
            val currentPlayTime = it
            val zeroTime: String = formatDateTime(startTimeRef.element)
            // Used only for the log line: the interval in minutes, e.g. 600000 ms gives 10.0.
            val showPushTime = NotificationPushLogic.pushIntervalMillis * 1.0f / 60000L
            logInfoIfEnabled(
                "zeroTime:$zeroTime showPushTime:$showPushTime playBackPushTimes:${app.music.MusicPreferences.playBackPushTimes} playBackClickTimes:${app.music.MusicPreferences.playBackClickTimes}",
                "local_push"
            )
            // Emissions before startTimeRef's time change nothing, not even lastPushTime, so after
            // an interval is reached counting waits for the next midnight.
            if (System.currentTimeMillis() > startTimeRef.element) {
                // A zero position or zero lastPushTime only primes lastPushTime. Steps of 2000 ms
                // or more, such as a seek, are not counted.
                if (currentPlayTime != 0L && NotificationPushLogic.lastPushTime != 0L) {
                    //滴答在2s内
                    if (Math.abs(currentPlayTime - NotificationPushLogic.lastPushTime) < 2000) {
                        NotificationPushLogic.lastScheduleTime =
                            NotificationPushLogic.lastScheduleTime + (currentPlayTime - NotificationPushLogic.lastPushTime)
                        // Runs when the whole seconds are a multiple of 5, e.g. 15000 to 15999 ms
                        // gives 15. It then persists the total, first restarting it from 0 if
                        // playBackTimeRecordTime is not today.
                        if ((NotificationPushLogic.lastScheduleTime / 1000).toInt() % 5 == 0) {
                            if (TimeUtils.isNotToday(app.music.MusicPreferences.playBackTimeRecordTime)) {
                                NotificationPushLogic.lastScheduleTime = 0
                                app.music.MusicPreferences.playBackTimeRecordTime =
                                    System.currentTimeMillis()
                            }
                            app.music.MusicPreferences.playBackDuration =
                                NotificationPushLogic.lastScheduleTime
                        }
                        logInfoIfEnabled(
                            "playtime change:" + NotificationPushLogic.lastScheduleTime,
                            "local_push"
                        )
                    }
                }
                //记录播放时间变化时间
                NotificationPushLogic.lastPushTime = currentPlayTime

                if (NotificationPushLogic.lastScheduleTime >= NotificationPushLogic.pushIntervalMillis) {
                    // Both calendars give the next local midnight: today with hour, minute and
                    // second set to 0, plus one day. Milliseconds are kept, so 15:20:07.123 on the
                    // 3rd gives 00:00:00.123 on the 4th.
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    app.music.MusicPreferences.playBackTenMinPushTime =
                        calendar.timeInMillis
                    val calendar1 = Calendar.getInstance()
                    calendar1.set(Calendar.HOUR_OF_DAY, 0)
                    calendar1.set(Calendar.MINUTE, 0)
                    calendar1.set(Calendar.SECOND, 0)
                    calendar1.add(Calendar.DAY_OF_MONTH, 1)
                    startTimeRef.element = calendar1.timeInMillis
                    NotificationPushLogic.lastPushTime = 0
                    app.music.MusicPreferences.playBackDuration = 0
                    NotificationPushLogic.lastScheduleTime = 0
                    app.music.MusicPreferences.playBackPushTimes += 1

                    // With playBackPushTimes at 1 to 6 the notification is shown. At 7 it is shown
                    // only if playBackClickTimes is above 1, which also resets both counters. At 8
                    // to 10 nothing is shown, and at 11 both counters reset without showing.
                    if (app.music.MusicPreferences.playBackPushTimes == 11) {
                        app.music.MusicPreferences.playBackPushTimes = 0
                        app.music.MusicPreferences.playBackClickTimes = 0
                    } else if (app.music.MusicPreferences.playBackPushTimes == 7) {
                        if (app.music.MusicPreferences.playBackClickTimes > 1) {
                            app.music.MusicPreferences.playBackPushTimes = 0
                            app.music.MusicPreferences.playBackClickTimes = 0
                            kotlinx.coroutines.MainScope().launch(
                                Dispatchers.IO
                            ) {
                                // Runs in a new MainScope on Dispatchers.IO that is not stored
                                // anywhere.
                                PlaybackTenMinNotification(
                                )
                            }
                        }
                    } else if (app.music.MusicPreferences.playBackPushTimes < 7) {
                        kotlinx.coroutines.MainScope().launch(
                            Dispatchers.IO
                        ) {
                            PlaybackTenMinNotification(
                            )
                        }
                    }
                }
            }
        }
    }
}
