package logging;

import android.util.Log;

public final class LogUtil {

    static {
        new LogUtilInit();
    }

    public static void logError(String tag, String format, Object... args) {
        // Formats only when arguments are given, so a bare "%" in a message is logged unchanged.
        if (args.length != 0) {
            format = String.format(format, args);
        }
        Log.e(tag, format);
    }
}
