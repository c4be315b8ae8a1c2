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
	public static WeakReference<ub.Logger2> loggerRef;
	
	public static void logDebug(String tag, String message) {
		ub.Logger2 logger = getLogger();
		if (logger != null) {
			logger.debug(tag, message);
		} else {
			// String.valueOf turns a null message into "null".
			Log.d(tag, String.valueOf(message));
		}
	}
	
	public static void logError(String tag, String message) {
		ub.Logger2 logger = getLogger();
		if (logger != null) {
			logger.error(tag, message);
		} else {
			Log.e(tag, String.valueOf(message));
		}
	}
	
	public static ub.Logger2 getLogger() {
		Reference ref = loggerRef;
		return ref != null ? (ub.Logger2) ref.get() : null;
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
		ub.Logger2 logger = getLogger();
		if (logger != null) {
			logger.info(tag, message);
		} else {
			Log.i(tag, String.valueOf(message));
		}
	}
}
