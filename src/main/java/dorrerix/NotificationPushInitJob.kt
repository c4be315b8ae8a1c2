/*
 * Drives the play-duration push job from ActivityTracker's emissions. On 0 it resets the push
 * timing, applies any debug interval and clears the playback totals on a new day. It then launches
 * PlayDurationPushJob on IO in NotificationPushLogic's scope, and any other value cancels that
 * job.
 */
package dorrerix

import app.compose.logInfoIfEnabled
import app.compose.formatDateTime
import app.music.MusicPreferences
import app.util.ActivityTracker
import app.util.SettingsStore
import app.time.TimeUtils
import com.raldanor.musicplayer.utils.logic.NotificationPushLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotificationPushInitJob {
    suspend operator fun invoke() {
        ActivityTracker.tracker.collect {
            if (it == 0) {
                //重置
                NotificationPushLogic.lastPushTime = 0L
                val pushTime = MusicPreferences::playBackTenMinPushTime.get()
                // A debug time of 0 counts as unset, so the existing pushIntervalMillis is kept.
                if (SettingsStore::debugPushTime.get() != 0L) {
                    NotificationPushLogic.pushIntervalMillis = SettingsStore::debugPushTime.get()
                }
                logInfoIfEnabled(
                    "start record " +
                            "playbackTime: ${NotificationPushLogic.lastScheduleTime}  " +
                            "recordTime:${MusicPreferences::playBackTimeRecordTime.get().formatDateTime()}",
                    "local_push"
                )
                //判断下是否是新的一天
                if (TimeUtils.isNotToday(MusicPreferences::playBackTimeRecordTime.get())) {
                    NotificationPushLogic.lastScheduleTime = 0L
                    MusicPreferences::playBackDuration.set(0L)
                    MusicPreferences::playBackTimeRecordTime.set(System.currentTimeMillis())
                }
                // The handle is kept so that a later nonzero emission can cancel this job.
                NotificationPushLogic.pushJob = NotificationPushLogic.scope.launch(Dispatchers.IO) {
                    //满十分钟就弹
                    PlayDurationPushJob(kotlin.jvm.internal.Ref.LongRef().apply { element = pushTime }).invokeSuspend()
                }
            } else {
                NotificationPushLogic.pushJob?.cancel()
            }
        }
    }
}
