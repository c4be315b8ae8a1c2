/*
 * Rate-limits taps. tryAcquire accepts the first tap and any tap more than 150 ms after the last
 * accepted one, and only accepted taps move the timer.
 */
package app.animation;

import android.os.SystemClock;

public final class TapThrottle {

    public long lastTapTime;

    public boolean tryAcquire() {
        long currentTapTime = SystemClock.elapsedRealtime();
        boolean acquire = lastTapTime == 0 || (currentTapTime - lastTapTime) > 150;
        if (acquire) lastTapTime = currentTapTime;
        return acquire;
    }

}
