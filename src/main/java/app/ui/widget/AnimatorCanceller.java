/*
 * Cancels the ValueAnimator held in a Compose state when the disposable effect that returned this
 * object leaves composition.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class AnimatorCanceller implements DisposableEffectResult {
    public final MutableState state;
    public AnimatorCanceller(MutableState mutableState) {
        this.state = mutableState;
    }


    /**
     * The state must hold a ValueAnimator at dispose time, or the cast throws.
     */
    @Override
    public final void dispose() {
        ((ValueAnimator) this.state.getValue()).cancel();
    }
}
