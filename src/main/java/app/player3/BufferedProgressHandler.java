/*
 * Produces a simulated buffering percentage. A start or a seek reports 0, a handler task then adds
 * 1 each second, and buffering end cancels it. Reports never go below the last value, and the
 * count stops at 99 because a new tick is posted only while the value is at most 98. Separately,
 * for core types 1001 and 2001, a second task calls the listener's tick every 300 ms once a
 * listener is set. Both tasks run on the given handler and share this object's fields.
 */
package app.player3;

import android.os.Handler;

import com.google.common.collect.c0_2;

public final class BufferedProgressHandler {
    public final MediaPlayer2 player;
    public final Handler handler;
    public float lastProgress = 0.0F;
    public long bufferedDuration;
    public MediaPlayer2.BufferingUpdateListener bufferingListener;
    public final ProgressRunnable progressRunnable = new ProgressRunnable(this);
    public final BufferingRunnable bufferingRunnable = new BufferingRunnable(this);

    public BufferedProgressHandler(MediaPlayer2 player, Handler handler) {
        this.player = player;
        this.handler = handler;
    }

    /**
     * 网络加载开始
     * 发送一个初始值,比例0%
     */
    public final void onBufferingStart() {
        c0_2.f("KernelBufferedProgressHandler",
                "bufferingStart mLastProgress=" + lastProgress);
        final float progress = 0.0F;
        c0_2.f("KernelBufferedProgressHandler", "start mLastProgress=" + lastProgress + "--progress=" + progress);
        // lastProgress is not cleared here, so if it is above 0 this report is dropped by
        // updateProgress and a running count carries on.
        updateProgress(progress);
    }

    /**
     * 网络加载结束
     */
    public final void onBufferingEnd() {
        c0_2.f("KernelBufferedProgressHandler", "bufferingEnd mLastProgress=" + lastProgress);
        bufferedDuration = 0L;
        // Only the counting task is cancelled; the 300 ms tick task keeps running.
        lastProgress = 0.0F;
        handler.removeCallbacks(progressRunnable);
    }

    public final void onSeek() {
        c0_2.f("KernelBufferedProgressHandler", "seek mLastProgress=" + lastProgress);
        // Clearing first is needed because updateProgress drops any value below lastProgress; the
        // pending tick is cancelled so the count restarts from 0.
        lastProgress = 0.0F;
        final float progress = 0.0F;
        handler.removeCallbacks(progressRunnable);
        updateProgress(progress);
    }

    public final void setBufferingListener(MediaPlayer2.BufferingUpdateListener listener) {
        bufferingListener = listener;
        MediaPlayer2 player = this.player;
        if (player != null) {
            if (player.getCoreType() == 1001 || player.getCoreType() == 2001) {
                // Removing before posting keeps only one tick pending even when the listener is
                // set repeatedly.
                handler.removeCallbacks(bufferingRunnable);
                handler.postDelayed(bufferingRunnable, 300L);
            }
        }

    }

    public final void addBufferedDuration(int duration) {
        bufferedDuration += duration;
    }

    public final void updateProgress(float progress) {
        // In effect this drops any value below the last one: with last 40, a value of 39 is
        // ignored and 41 is reported.
        if ((progress != 0.0F || lastProgress != 0.0F) && progress < lastProgress) {
            return;
        }
        lastProgress = progress;
        MediaPlayer2.BufferingUpdateListener bufferingListener = this.bufferingListener;
        if (bufferingListener != null) {
            // The cast truncates, so 41.9 is reported as 41.
            bufferingListener.onBufferingUpdate((int) progress);
        }

        handler.removeCallbacks(progressRunnable);
        if (lastProgress <= 98.0F) {
            handler.postDelayed(progressRunnable, 1000L);
        }
    }

    // Raises the progress by one every second while it stays at or below 98
    public static final class ProgressRunnable implements Runnable {

        public final BufferedProgressHandler outer;

        public ProgressRunnable(BufferedProgressHandler outer) {
            this.outer = outer;
        }

        @Override
        public final void run() {
            outer.updateProgress(outer.lastProgress + 1.0F);
        }
    }

    public static final class BufferingRunnable implements Runnable {

        public final BufferedProgressHandler outer;

        public BufferingRunnable(BufferedProgressHandler outer) {
            this.outer = outer;
        }

        @Override
        public final void run() {
            MediaPlayer2.BufferingUpdateListener bufferingListener = outer.bufferingListener;
            if (bufferingListener != null) {
                bufferingListener.onBufferingTick();
            }
            // Reschedules itself every 300 ms, with no end condition in this class.
            outer.handler.removeCallbacks(this);
            outer.handler.postDelayed(this, 300L);
        }
    }
}
