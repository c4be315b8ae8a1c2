/*
 * Keeps a delay in milliseconds, 300 unless one is given, and the time of the last tick.
 */
package app.compose;

public final class DebounceTimer {

    public final int delayMillis;

    public long lastTickMillis;

    public DebounceTimer() {
        this(300);
    }

    public DebounceTimer(int delayMillis) {
        this.delayMillis = delayMillis;
    }

}
