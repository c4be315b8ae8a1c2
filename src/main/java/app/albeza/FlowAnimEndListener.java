/*
 * Keeps a pulse layer's shared started flag in step with its animator.
 */
package app.albeza;

import android.animation.Animator;

public final class FlowAnimEndListener implements Animator.AnimatorListener {
    public final LineBubbleView.PulseLayer state;

    public FlowAnimEndListener(LineBubbleView.PulseLayer state) {
        this.state = state;
    }

    public final void onAnimationStart(Animator animator) {
        this.state.started = true;
    }

    public final void onAnimationEnd(Animator animator) {
        this.state.started = false;
        // Points are cleared only here, after the flag is reset, so a finished layer ends up idle
        // and empty. onAnimationCancel resets the flag but leaves the points alone.
        this.state.points.clear();
    }

    public final void onAnimationCancel(Animator animator) {
        this.state.started = false;
    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
