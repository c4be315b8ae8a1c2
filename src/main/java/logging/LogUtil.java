/*
 * Static wrappers over android.util.Log, one per level. Every plain message goes through
 * String.valueOf, so a null message is logged as the text "null". Loading the class creates one
 * LogUtilInit instance.
 */
package logging;

import android.util.Log;

public final class LogUtil {

    static {
        new LogUtilInit();
    }

    public static void logError(String tag, String format, Object... args) {
        // Formats only when arguments are given, so a message holding % with no arguments is
        // logged as is and never reaches String.format.
        if (args.length != 0) {
            format = String.format(format, args);
        }
        Log.e(tag, format);
    }
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * The message comes first and the tag second, as in the other message-first helpers.
     */
    public static void log(String message, String tag) {
        // Arguments are swapped back into Log.d's tag-first order.
        Log.d(tag, String.valueOf(message));
    }
}
