/*
 * Acts as the cleanup of a Compose disposable effect: when the effect is disposed, it sets the
 * held state to 0.0f.
 */
package app.room;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class FloatStateSetter implements DisposableEffectResult {
    public final MutableState floatState;

    public FloatStateSetter(MutableState floatState) {
        this.floatState = floatState;
    }

    @Override
    public final void dispose() {
        // The value is boxed as a Float because the MutableState here is untyped.
        Float zero = 0.0f;
        this.floatState.setValue(zero);
    }
}
