package session;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

/**
 * The log of the current playback session: every line is written to Logcat and the latest ones
 * are kept, so a failed session can be looked at or reported with its log.
 */
public final class SessionLogCache implements Logger2.Sink {
    public static final int MAX_LINES = 200;

    public final List<String> lines = new ArrayList<>();

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        add("D", tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        add("E", tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        add("I", tag, message);
    }

    private synchronized void add(String level, String tag, String message) {
        if (lines.size() >= MAX_LINES) {
            lines.remove(0);
        }
        lines.add(level + "/" + tag + ": " + message);
    }

    public synchronized String dump() {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
