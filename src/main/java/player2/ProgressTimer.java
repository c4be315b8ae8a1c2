/*
 * Reports a loading percentage for a PlayerManager through one Handler. progressRunnable adds one
 * each second until progress passes 98. setProgress can move progress forward to a real value.
 * controllerRunnable polls the current position every 300 ms, and the constructor starts it only
 * for event 1001 or 2001.
 */
package player2;

import android.os.Handler;

import app.player.engine.PlayerListener;
import app.player.report.PlayerManager;

import com.raldanor.lr.MediaPlayerCore;

public final class ProgressTimer {

    public final Handler handler;

    public final ProgressListener listener;

    public float progress;

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public final void run() {
            // Tick example: from 98 it becomes 99 and is reported as 99, and since 99 exceeds 98
            // no further tick is posted.
            progress += 1.0F;
            if (listener != null) {
                PlayerManager manager = (PlayerManager) listener;
                PlayerListener playerListener = manager.params.source;
                if (playerListener != null) {
                    playerListener.onLoadingProgress((int) progress);
                }
                MediaPlayerCore playerCore = manager.playerCore;
                if (playerCore != null) {
                    playerCore.getControllerView();
                }
            }

            // Removing before posting keeps at most one tick pending, even when setProgress has
            // also rescheduled.
            handler.removeCallbacks(progressRunnable);
            if (progress <= 98.0F) {
                handler.postDelayed(progressRunnable, 1000L);
            }
        }
    };

    public final Runnable controllerRunnable = new Runnable() {
        @Override
        public final void run() {
            ((PlayerManager) listener).getCurrentPosition();

            handler.removeCallbacks(controllerRunnable);
            handler.postDelayed(controllerRunnable, 300L);
        }
    };

    public ProgressTimer(Handler handler, ProgressListener listener, int event) {
        this.progress = 0.0F;
        this.handler = handler;
        this.listener = listener;

        if (event == 1001 || event == 2001) {
            handler.removeCallbacks(controllerRunnable);
            handler.postDelayed(controllerRunnable, 300L);
        }
    }

    public final void setProgress(float value) {
        // Only values at or above the current progress are taken. For example, at 60,
        // setProgress(50) is ignored, while setProgress(75) reports 75 and restarts the ticking.
        if ( !(value == 0.0F && progress == 0.0F || value >= progress)) {
            return;
        }

        progress = value;
        if (listener != null) {
            PlayerManager manager = (PlayerManager) listener;
            PlayerListener playerListener = manager.params.source;
            if (playerListener != null) {
                // The int cast truncates, so 42.7 is reported as 42.
                playerListener.onLoadingProgress((int) value);
            }
            MediaPlayerCore playerCore = manager.playerCore;
            if (playerCore != null) {
                playerCore.getControllerView();
            }
        }

        handler.removeCallbacks(progressRunnable);

        if (progress <= 98.0F) {
            handler.postDelayed(progressRunnable, 1000L);
        }
    }
}
