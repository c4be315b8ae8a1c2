/*
 * Measures how long the app stays in the foreground, reports that span, and flushes buffered
 * statistics when memory runs low. A count of started activities marks the span: the first start
 * records the time, and the last stop turns it into an on_time event tagged with the process name,
 * which is worked out once at construction.
 */
package app.ads.loader

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class ProcessLifecycleTracker(val context: Context) : ComponentCallbacks2,
    Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities; a value above zero means at least one activity is started.
     */
    private var activeCount = 0
    private var startTime = 0L
    var initialized = false

    val processName: String

    init {
        // On API 28 and later the platform gives the name directly; older releases call the hidden
        // ActivityThread.currentProcessName by reflection, and any exception there, including a
        // null result failing the String cast, falls through to reading /proc.
        processName = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            try {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentProcessName")
                method.invoke(null) as String
            } catch (e: Exception) {
                e.printStackTrace()
                val pid = Process.myPid()
                var result2: String? = null
                var reader: BufferedReader? = null
                // cmdline holds the process name followed by a NUL byte; ISO-8859-1 decodes each
                // byte to one char, and the loop stops at the first NUL (0) or at end of file
                // (-1).
                try {
                    reader = BufferedReader(
                        InputStreamReader(
                            FileInputStream("/proc/$pid/cmdline"),
                            "iso-8859-1"
                        )
                    )
                    var c: Int
                    val builder = StringBuilder()
                    while (reader.read().also { c = it } > 0) {
                        builder.append(c.toChar())
                    }
                    result2 = builder.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        reader?.close()
                    } catch (e: IOException) {
                        // ignore
                    }
                }
                // Only a failed read reaches the ActivityManager lookup; a read that yields an
                // empty string is returned as is, and with no matching pid the name becomes empty.
                if (result2 != null) result2
                else {
                    val activityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    var processName: String? = null
                    activityManager.runningAppProcesses?.let {
                        for (appProcess in it) {
                            if (appProcess.pid == pid) {
                                processName = appProcess.processName
                                break
                            }
                        }
                    }
                    processName ?: ""
                }
            }
        }) ?: ""
    }

    override fun onActivityStarted(activity: Activity) {
        ++activeCount
        if (activeCount == 1) startTime = SystemClock.uptimeMillis()
    }

    /**
     * Example: a last stop 2500 ms after the first start gives duration 2, sent at priority 2; a
     * span under 1000 ms gives 0, so only a flush happens. startTime is reset either way.
     */
    override fun onActivityStopped(activity: Activity) {
        --activeCount
        if (activeCount == 0) {
            // 计算一次性应用前台使用时长，单位为秒
            val duration = (SystemClock.uptimeMillis() - startTime) / 1000
            if (duration > 0) {
                KoiStatistics.reporter.report(ReportEvent("on_time").putParam("on_time", "$duration")
                    .putParam("proc", processName)
                    .apply { priority = 2 }
                )
            } else KoiStatistics.reporter.flush()
            startTime = 0
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        // 内存紧张时刷新日志
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            KoiStatistics.reporter.flush()
        }
    }

}
