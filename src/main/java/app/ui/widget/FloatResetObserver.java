/*
 * Sets a float Compose state back to 0 when the disposable effect that returned this object leaves
 * composition.
 */
package app.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class FloatResetObserver implements DisposableEffectResult {
    public final MutableState state;


    public FloatResetObserver(MutableState mutableState) {
        this.state = mutableState;
    }


    /**
     * The value is boxed as a Float, so the state must accept Float values.
     */
    @Override
    public final void dispose() {
        this.state.setValue(0.0f);
    }
}
