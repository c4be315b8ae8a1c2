package app.player.report;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.log.Logger2;
import report.ExceptionReporter;

/**
 * The player manager's log: lines go to the registered sink (a PlayerManager registers its
 * session log cache here), else to Logcat. Errors of the player can be handed to an exception
 * reporter, when one is set.
 */
public final class PlayerLog {

    /** Held weakly, so a dropped session cache is collected; logging then falls back to Logcat. */
    public static WeakReference<Logger2.Sink> loggerRef;

    /** Receives player exceptions; none is set by default, and they are then logged. */
    public static ExceptionReporter exceptionReporter;

    private PlayerLog() {
    }

    public static Logger2.Sink getLogger() {
        Reference<Logger2.Sink> ref = loggerRef;
        return ref != null ? ref.get() : null;
    }

    public static ExceptionReporter getExceptionReporter() {
        return exceptionReporter;
    }

    public static void logDebug(String tag, String message) {
        Logger2.Sink sink = getLogger();
        if (sink != null) {
            sink.debug(tag, message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logInfo(String tag, String message) {
        Logger2.Sink sink = getLogger();
        if (sink != null) {
            sink.info(tag, message);
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void logError(String tag, String message) {
        Logger2.Sink sink = getLogger();
        if (sink != null) {
            sink.error(tag, message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
