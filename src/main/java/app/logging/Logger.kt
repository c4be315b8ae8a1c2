/*
 * Every public function funnels into the private print with a fixed priority, so the many names
 * are aliases by level. Functions without a tag log under "Logger". Only info formats its message
 * with arguments.
 */
package app.logging

import android.util.Log

/**
 * Tag and message logging for the whole app; each line goes to android.util.Log at its level.
 */
object Logger {

    /**
     * Priorities 1 to 5 are verbose, debug, info, warn and error.
     */
    interface LogPrinter {
        fun print(t: Throwable?, priority: Int, tag: String, message: String)
    }

    /**
     * The throwable may be null; the Log functions then print only the message.
     */
    private fun print(priority: Int, tag: String?, message: String?, t: Throwable? = null) {
        // A null tag falls back to "Logger".
        val safeTag = tag ?: "Logger"
        // A null message is logged as the text "null".
        val text = message.toString()
        // Priority 5 and any number outside 1 to 4 are logged as errors.
        when (priority) {
            1 -> Log.v(safeTag, text, t)
            2 -> Log.d(safeTag, text, t)
            3 -> Log.i(safeTag, text, t)
            4 -> Log.w(safeTag, text, t)
            else -> Log.e(safeTag, text, t)
        }
    }

    /**
     * Formats only when arguments are given, so a bare "%" in a message is logged unchanged.
     */
    private fun format(message: String?, args: Array<out Any?>): String? =
        if (args.isEmpty() || message == null) message else String.format(message, *args)

    /**
     * Debug level under the tag "Logger".
     */
    @JvmStatic
    fun log(message: String?) = print(2, "Logger", message)

    @JvmStatic
    @JvmOverloads
    fun log(tag: String, message: String?, t: Throwable? = null) = print(2, tag, message, t)

    @JvmStatic
    fun d(tag: String, message: String?) = print(2, tag, message)

    @JvmStatic
    fun logDebug(tag: String, message: String?) = print(2, tag, message)

    @JvmStatic
    fun debug(tag: String, message: String?) = print(2, tag, message)

    /**
     * Debug level with the throwable, under the tag "Logger".
     */
    @JvmStatic
    fun debug(message: String, t: Throwable) = print(2, "Logger", message, t)

    @JvmStatic
    fun i(tag: String, message: String?) = print(3, tag, message)

    @JvmStatic
    fun logInfo(tag: String, message: String?) = print(3, tag, message)

    /**
     * info("T", "%d items", 3) logs "3 items". With no args, the message is logged as given.
     */
    @JvmStatic
    fun info(tag: String, message: String?, vararg args: Any?) = print(3, tag, format(message, args))

    @JvmStatic
    fun w(tag: String, message: String?) = print(4, tag, message)

    @JvmStatic
    fun warn(tag: String, message: String?) = print(4, tag, message)

    /**
     * Warn level under "Logger"; the throwable may be null.
     */
    @JvmStatic
    fun warning(message: String?, t: Throwable?) = print(4, "Logger", message, t)

    /**
     * e, error and the two-argument logError all log at error level.
     */
    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String?, t: Throwable? = null) = print(5, tag, message, t)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String?, t: Throwable? = null) = print(5, tag, message, t)

    /**
     * Error level under "Logger" with a throwable that must be non-null.
     */
    @JvmStatic
    fun error(message: String?, t: Throwable) = print(5, "Logger", message, t)

    @JvmStatic
    fun logError(tag: String, message: String?) = print(5, tag, message)

    /**
     * Same as error(message, t).
     */
    @JvmStatic
    fun logError(message: String?, t: Throwable) = print(5, "Logger", message, t)
}
