/*
 * Derives a bytes-per-second speed from the bytes a download reads and holds the texts shown for
 * it. Readers add to readBytes, and sampleSpeed turns the bytes since the previous sample into a
 * rate and resets the counter. scheduleWindow opens one-second windows for windowBytes, and
 * totalBytes is exposed as speedLimit.
 */
package app.download.manager

import android.os.SystemClock
import java.util.Locale
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

class SpeedMeter {

    var speedListener: ((Int) -> Unit)? = null

    @JvmField var readBytes = 0L

    private var lastSampleTime = 0L

    var currentSpeed = 0L
        private set

    var lastReportedSpeed = 0L
    var reportCount = 0

    @JvmField var reportEnabled = false

    class DownloadTexts {
        var primaryText: String = ""
        var secondaryText: String = ""
        var tertiaryText: String = ""
    }

    // ── 速度格式化工具 ───────────────────────────────────────────────────

    companion object {
        /**
         * Example: 1536 gives ln(1536)/ln(1024) ≈ 1.06, so magnitude is 1, the unit is 'K' and the
         * value is 1536/1024 = 1.5, which prints "1.5 KB/s". A value such as 512 prints "512 B/s".
         */
        fun formatBytes(rawSpeed: Long): String = buildString {
            if (rawSpeed < 1024) {
                // 小于 1KB，直接显示 B/s
                append(rawSpeed).append(" B")
            } else {
                val logVal = ln(rawSpeed.toFloat())
                val logBase = ln(1024f)
                val magnitude = (logVal / logBase).toInt()

                val unit = "KMGTPE"[magnitude - 1].toString()
                val value = "%.1f".format(Locale.ENGLISH, rawSpeed / 1024f.pow(magnitude))
                append(value).append(' ').append(unit).append('B')
            }
            append("/s")
        }

    }

    @JvmField var nextReportTime = 0L
    @JvmField var windowBytes = 0L
    @JvmField var totalBytes = 0L

    val downloadTexts = DownloadTexts()

    /** Elapsed-realtime of the first byte read (set by SpeedLimiter). */
    @JvmField var firstReadTime = 0L

    /** The byte limit per one-second window (totalBytes); 0 means no limit. */
    val speedLimit: Long get() = totalBytes

    /** The speed texts shown for the task, under the name the progress loop uses. */
    val downloadInfo: DownloadTexts get() = downloadTexts

    /** When sampleSpeed last ran, and what it measured. */
    val lastCalcTime: Long get() = lastSampleTime
    val lastSpeed: Long get() = currentSpeed

    fun calculateSpeed(): Long = sampleSpeed()

    // 周期性采样速度
    fun sampleSpeed(): Long {
        synchronized(this@SpeedMeter) {
            val now = SystemClock.elapsedRealtime()
            val bytes = readBytes

            val diff = now - lastSampleTime
            // The interval is clamped to 1 ms so two samples in the same millisecond do not divide
            // by zero. The first call measures from lastSampleTime 0, which is boot. Example: 5000
            // bytes over 250 ms gives 20000 B/s.
            val intervalMs = max(1L, diff)
            // The counter reset and the timestamp advance happen together under the lock, so the
            // next sample covers only bytes counted after this one.
            readBytes = 0L
            lastSampleTime = now
            currentSpeed = ((bytes.toFloat() / intervalMs) * 1000f).toLong()
            return currentSpeed
        }
    }

    @Synchronized
    fun scheduleWindow(now: Long) {
        // A zero nextReportTime means no window has started. A new window starts then, or once now
        // reaches the deadline, and clears windowBytes. Calls made before the deadline leave the
        // window unchanged.
        if (nextReportTime == 0L || now >= nextReportTime) {
            nextReportTime = now + 1000
            windowBytes = 0
        }
    }

}
