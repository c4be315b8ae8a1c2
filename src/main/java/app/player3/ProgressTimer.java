/*
 * Reports a transfer rate to a BitrateListener once a second, from a task that reposts itself on
 * the given handler, using bytesSinceLast and the time since lastTimeMillis.
 */
package app.player3;

import android.os.Handler;

public final class ProgressTimer {

    public final Handler handler;
    public boolean running = false;
    public MediaPlayer2.BitrateListener listener;
    public long bytesSinceLast;
    public long lastTimeMillis;

    public ProgressTimer(Handler handler) {
        this.handler = handler;
    }

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public final void run() {
            // Reposting first keeps the task ticking even while no listener is set.
            handler.postDelayed(this, 1000L);
            if (listener != null) {
                final long now = System.currentTimeMillis();
                final long timeDelta = now - lastTimeMillis;
                // The rate is bytes times 8 over elapsed milliseconds: 125000 bytes in 1000 ms
                // gives 1000, and zero bytes gives 0 without dividing.
                final long bitrate = (bytesSinceLast > 0L) ? bytesSinceLast * 8L / timeDelta : 0L;
                listener.onBitrateUpdate(bitrate);
                bytesSinceLast = 0L;
                lastTimeMillis = System.currentTimeMillis();
            }
        }
    };
}
