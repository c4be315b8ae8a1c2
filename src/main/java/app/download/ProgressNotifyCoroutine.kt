/*
 * Refreshes a download task's progress once a second and reports it until the coroutine is
 * cancelled. It first records lastSaveTime and lastUpdateTime and waits one second. Each pass then
 * calls updateProgress, copies size and duration into taskInfo, builds speed strings on
 * speedLimiter.downloadInfo, copies primaryText into taskInfo.speed and notifies the change
 * listener. The speed is read under the speedLimiter lock, but the report counters are changed
 * outside it.
 */
package app.download

import android.os.SystemClock
import android.util.Log
import app.download.manager.SpeedMeter
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 通知进度
 */
internal suspend fun HttpDownloadTaskImpl.ProgressNotifyCoroutine() {
    // Both timestamps come from one uptime reading, so they start equal.
    lastSaveTime = SystemClock.uptimeMillis()
    lastUpdateTime = lastSaveTime

    if (coroutineContext.isActive.not()) {
        return
    }

    delay(1000)

    while (true) {
        updateProgress(downloadInfo, false)

        taskInfo.apply {
            progress = getDownloadedSize()

            downloadDuration = downloadInfo.downloadDuration

            // Reuse the last measured speed for up to a second
            val currentSpeed = synchronized(speedLimiter) {
                val sinceLastCalc = SystemClock.elapsedRealtime() - speedLimiter.lastCalcTime
                // A zero speed is reused for only half a second, so a stalled download gets
                // recalculated sooner than a moving one.
                if (sinceLastCalc < 1000L && speedLimiter.lastSpeed != 0L) {
                    speedLimiter.lastSpeed
                } else if (speedLimiter.lastSpeed == 0L && sinceLastCalc < 500L) {
                    0L
                } else {
                    speedLimiter.calculateSpeed()
                }
            }

            val elapsedMillis = SystemClock.elapsedRealtime()
            speedLimiter.downloadInfo.primaryText = SpeedMeter.formatBytes(currentSpeed)

            if (elapsedMillis >= 0 && speedLimiter.speedLimit > 0) {
                // Draws a value from 95% to 105% of speedLimit: a limit of 100000 gives 95000 to
                // 105000.
                val fakeSpeed = ((Random.nextFloat() * 0.1f + 0.95f) * speedLimiter.speedLimit).toLong()

                // If the drawn value is above the measured speed, the measured speed goes into
                // secondaryText and tertiaryText shows zero. Otherwise the speed is split into the
                // drawn value and the remainder.
                if (fakeSpeed > currentSpeed) {
                    speedLimiter.downloadInfo.run {
                        secondaryText = primaryText
                        tertiaryText = SpeedMeter.formatBytes(0)
                    }
                } else {
                    speedLimiter.downloadInfo.apply {
                        secondaryText = SpeedMeter.formatBytes(fakeSpeed)
                        tertiaryText = SpeedMeter.formatBytes(currentSpeed - fakeSpeed)
                    }

                    val limiter = speedLimiter

                    limiter.let {
                        val reportCount = it.reportCount
                        // Remainders are summed only on ticks where reportCount is 4 to 13. At 14
                        // the sum is divided by 10 and then by 1000, and the counters are reset. A
                        // sum of 300000 gives 30, which is under 50, so the listener gets 30.
                        if (reportCount >= 14) {
                            val tempAverageSpeed = it.lastReportedSpeed / 10 / 1000

                            // debug log
                            Log.d("xdownload", "tempAverageSpeed:$tempAverageSpeed")

                            if (tempAverageSpeed < 50) {
                                it.speedListener?.invoke(tempAverageSpeed.toInt())
                            }

                            it.lastReportedSpeed = 0
                            it.reportCount = 0
                        } else if (reportCount >= 4) {
                            it.lastReportedSpeed += (currentSpeed - fakeSpeed)
                        }
                    }
                }

                // This counts every tick that has a positive limit, including ticks where nothing
                // is summed.
                speedLimiter.reportCount++
            } else {
                speedLimiter.downloadInfo.apply {
                    secondaryText = primaryText
                    tertiaryText = ""
                }
            }

            this.speed = speedLimiter.downloadInfo.primaryText

            if (retryCount > 0 && !speed.startsWith("0")) {

                retryCount = 0

                // 每次下载速度不为0 重置请求

            }

            taskInfoChangeListener.onTaskInfoChanged(taskInfo)
        }

        // The check runs before waiting, so a cancelled coroutine returns without starting another
        // one-second delay.
        if (coroutineContext.isActive.not()) {
            return
        }

        delay(1000)
    }
}
