/*
 * Holds push-scheduling state in a singleton: an enabled flag, an interval of 600,000 ms by
 * default, schedule and last-push times that start at zero, a lazily created main scope and an
 * optional job. Its receiver's onReceive is empty.
 */
package com.raldanor.musicplayer.utils.logic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

object NotificationPushLogic {
    // ===== 状态 =====
    var pushEnabled = false
    var pushIntervalMillis = 10 * 60 * 1000L  // 默认10分钟
    var pushScheduled = false
    var lastPushTime = 0L
    var lastScheduleTime = 0L
    val scope: CoroutineScope by lazy {
        MainScope()
    }
    var pushJob: Job? = null

    class NotificationPushReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }
}
