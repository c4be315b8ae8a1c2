package app.ads

import android.util.Log
import app.ui.mine.CopyLogsAction
import java.io.Closeable

/**
 * The ad and media code's logger: the mediator helpers of this package under one name, plus
 * plain tag and message lines.
 */
object AppLogger {

    @JvmStatic
    fun logLongInfo(tag: String, msg: String) = app.ads.logLongInfo(tag, msg)

    @JvmStatic
    fun logMediatorError(tag: String, msg: String) = app.ads.logMediatorError(tag, msg)

    @JvmStatic
    fun logVerbose(tag: String, msg: String, vararg args: Any?) = app.ads.logVerbose(tag, msg, *args)

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) = closeSilently(closeable)

    /** Copies the log folder for a debug build; see CopyLogsAction. */
    @JvmStatic
    fun copyLogs() = CopyLogsAction()

    @JvmStatic
    fun log(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }
}
