package app.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class Logger2 {
	
	/**
	 * Held weakly, so the registered logger can be collected; each log method then falls back to
	 * android.util.Log.
	 */
	public static WeakReference<Sink> loggerRef;
	
	public static void logDebug(String tag, String message) {
		Sink logger = getLogger();
		if (logger != null) {
			logger.debug(tag, message);
		} else {
			// String.valueOf turns a null message into "null".
			Log.d(tag, String.valueOf(message));
		}
	}
	
	public static void logError(String tag, String message) {
		Sink logger = getLogger();
		if (logger != null) {
			logger.error(tag, message);
		} else {
			Log.e(tag, String.valueOf(message));
		}
	}
	
	public static Sink getLogger() {
		Reference ref = loggerRef;
		return ref != null ? (Sink) ref.get() : null;
	}
	
	/**
	 * Receives the log lines while it is registered through loggerRef, e.g. a session log cache.
	 */
	public interface Sink {
		void debug(String tag, String message);

		void error(String tag, String message);

		void info(String tag, String message);
	}

	/**
	 * Writes one line at a priority: the android.util.Log levels, VERBOSE (2) to ERROR (6).
	 */
	public interface Printer {
		void print(int priority, String tag, String message, Throwable throwable, Object[] args);
	}

	/**
	 * Set by whoever sets up file logging; until then callers fall back to android.util.Log.
	 */
	public static Printer printer;

	/**
	 * Formats only when arguments are given, so a bare "%" in a message is kept as it is.
	 */
	public static String format(String message, Object... args) {
		if (args == null || args.length == 0) {
			return String.valueOf(message);
		}
		return String.format(message, args);
	}

	public static void log(String tag, String message) {
		logDebug(tag, message);
	}

	public static void d(String tag, String message) {
		logDebug(tag, message);
	}

	public static void debug(String tag, String message) {
		logDebug(tag, message);
	}

	public static void info(String tag, String message) {
		logInfo(tag, message);
	}

	public static void logEvent(String tag, String message) {
		logInfo(tag, message);
	}

	public static void logState(String tag, String message) {
		logInfo(tag, message);
	}

	public static void error(String tag, String message) {
		logError(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void warning(String message, Throwable throwable) {
		Log.w("Logger2", String.valueOf(message), throwable);
	}

	public static String stackTraceToString(Throwable throwable) {
		StringWriter sw = new StringWriter();
		// Auto-flush is on so the trace reaches the StringWriter before it is read.
		PrintWriter pw = new PrintWriter(sw, true);
		throwable.printStackTrace(pw);
		pw.flush();
		sw.flush();
		return sw.toString();
	}
	
	public static void logInfo(String tag, String message) {
		Sink logger = getLogger();
		if (logger != null) {
			logger.info(tag, message);
		} else {
			Log.i(tag, String.valueOf(message));
		}
	}
}
