/*
 * Keeps a column visualizer's wave animation looping by restarting it each time it ends normally,
 * and stops the loop after a cancel.
 */
package app.albeza;

import android.animation.Animator;

public final class WaveAnimEndListener implements Animator.AnimatorListener {
    public final ColumnVisualizer host;

    /**
     * Set by onAnimationCancel so that the next onAnimationEnd skips the restart. It is reset
     * there so a later run loops again.
     */
    private boolean cancelled;

    public WaveAnimEndListener(ColumnVisualizer host) {
        this.host = host;
    }

    public final void onAnimationStart(Animator animator) {
        // Every start drops all three column caches.
        this.host.leftColumn.cache = null;
        this.host.middleColumn.cache = null;
        this.host.rightColumn.cache = null;
    }

    public final void onAnimationEnd(Animator animator) {
        this.host.animating = false;
        if (this.cancelled) {
            this.cancelled = false;
            return;
        }
        this.host.startAnimation();
    }

    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
        this.host.animating = false;
    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
