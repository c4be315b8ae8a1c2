/*
 * Wraps a native statistics library through JNI and keeps the context handle it returns in
 * statContext. initStatistic must run first, because it creates the release flag and the handle
 * that the buffer, interval, report, flush and release calls pass down. Event handles come from
 * builder, are filled through add, and are then reported by id. The native side logs back through
 * onLogCallback.
 */
package com.zalladex.statistics

import android.util.Log
import app.config7.ConfigHolder
import app.logging.KoiLogging
import java.util.concurrent.atomic.AtomicBoolean

internal class NativeStatistic {
    private var statContext: Long = 0

    /**
     * Created only in initStatistic, so calling report or releaseStatistic before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var isReleased: AtomicBoolean

    companion object {

        /**
         * JvmStatic exposes this as a static method for native code; levels follow the
         * android.util.Log numbering, and any other level is dropped.
         */
        @JvmStatic
        fun onLogCallback(level: Int, log: String) {
            when (level) {
                //DEBUG
                3 -> {
                    if (ConfigHolder.enabled && ConfigHolder.config.d) {
                        KoiLogging.logger.debug("_Statistic", log)
                    }
                }
                //INFO
                4 -> KoiLogging.logger.info("_Statistic", log)
                //Warn
                5 -> KoiLogging.logger.warn(log)
                //Error
                6 -> KoiLogging.logger.error("_Statistic", log)
            }
        }

        /**
         * Runs when the class is loaded, so the library is present before any external function is
         * called.
         */
        init {
            System.loadLibrary("component")
        }
    }

    fun initStatistic(appId: String, appKey: String) {
        isReleased = AtomicBoolean(false)
        // The native side gets DEBUG level only when the debug config flag is set, otherwise INFO.
        val logLevel = if (ConfigHolder.config.d) 3 else 4
        statContext = nativeInit(appId, appKey, logLevel)
        // A zero handle marks failure; it is only logged, and later calls still pass zero down.
        if (statContext == 0L) {
            Log.e("nativeStatistic", "init statistic fail!")
        }
    }

    fun setMaxBufferCount(count: Int) {
        nativeMaxBufferCount(statContext, count)
    }

    fun setReportInterval(interval: Int) {
        nativeReportInterval(statContext, interval)
    }

    fun builder(name: String): Long {
        return nativeBuilder(name)
    }

    fun add(handle: Long, key: String, value: String) {
        nativePut(handle, key, value)
    }

    fun report(eventId: Long, priority: Int, sync: Boolean) {
        // After releaseStatistic, reports are dropped here; the other calls have no such check.
        if (isReleased.get()) return
        nativeReport(statContext, eventId, priority, sync)
    }

    fun flush() {
        nativeFlush(statContext)
    }

    fun releaseStatistic() {
        isReleased.set(true)
        nativeRelease(statContext)
        statContext = 0
    }


    private external fun nativeInit(appid: String, appKey: String, logLevel: Int): Long

    private external fun nativeMaxBufferCount(statisticsContext: Long, count: Int)

    private external fun nativeReportInterval(statisticsContext: Long, interval: Int)

    private external fun nativeReport(
        statisticsContext: Long,
        eventID: Long,
        priority: Int,
        sync: Boolean
    )

    private external fun nativePut(statisticsContext: Long, key: String, value: String)

    private external fun nativeBuilder(eventName: String): Long

    private external fun nativeFlush(statisticsContext: Long)

    private external fun nativeRelease(statisticsContext: Long)
}
