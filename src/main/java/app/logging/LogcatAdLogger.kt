package app.logging

import android.util.Log
import app.ads.loader.AdLogger

/**
 * The logger KoiLogging starts with, before StatisticReporter swaps in the one of InitConfig:
 * it writes to logcat.
 */
class LogcatAdLogger : AdLogger {

    override fun logTag(tag: String) {
        Log.i("Koi-", tag)
    }

    override fun logEvent(event: String, message: String) {
        Log.d(event, message)
    }

    override fun logError(error: String, message: String) {
        Log.e(error, message)
    }

    override fun logWarning(warning: String, exception: String) {
        Log.w(warning, exception)
    }
}
