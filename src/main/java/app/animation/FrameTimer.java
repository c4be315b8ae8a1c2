/*
 * Paces frames at a fixed interval. skippedFrames holds the milliseconds left until the next frame
 * is due. onSync resets it to one interval, adjusted by the previous remainder. onFrame subtracts
 * the time elapsed since the last call and counts the whole intervals overrun into lagFrames.
 */
package app.animation;

import android.os.SystemClock;
import android.util.Log;

public final class FrameTimer {

    //  1000 / 24f
    public int frameInterval = 41;
    public long lastFrameTime = -1;
    public int skippedFrames;
    public long lastLogTime = -1;
    public int lagFrames;

    public final void onFrame() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        skippedFrames -= (int) (currentTimeMillis - lastFrameTime);
        if (skippedFrames < 0) {
            // This counts the intervals missed and pushes the countdown back into range. With
            // frameInterval 41, a remainder of 10 and 100 ms elapsed, skippedFrames becomes -90,
            // intervalCount is 90 / 41 + 1 = 3, and skippedFrames ends at -90 + 123 = 33.
            int intervalCount = -skippedFrames / frameInterval + 1;
            lagFrames = intervalCount;
            skippedFrames += intervalCount * frameInterval;
            Log.d("Visualizer", "skipped frame: " + lagFrames + ", await: " + skippedFrames);
        } else {
            lagFrames = 0;
        }
        lastFrameTime = currentTimeMillis;
        if (currentTimeMillis - lastLogTime > 1000) {
            lastLogTime = currentTimeMillis;
        }
    }

    public final void onSync() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long syncTimeDelta = currentTimeMillis - lastFrameTime;
        int lastSkippedFrames = skippedFrames;
        skippedFrames = frameInterval;
        // A gap of 2000 ms or more, or no earlier frame, starts the countdown from a plain
        // interval instead of carrying over the old remainder.
        if (syncTimeDelta < 2000) {
            if (lastFrameTime >= 0) {
                skippedFrames -= (int) syncTimeDelta - lastSkippedFrames;
            }
        } else {
            lastLogTime = currentTimeMillis;
        }
        skippedFrames -= 2;
        lastFrameTime = currentTimeMillis;
        if (lastLogTime == -1) {
            lastLogTime = currentTimeMillis;
        }
    }
}
